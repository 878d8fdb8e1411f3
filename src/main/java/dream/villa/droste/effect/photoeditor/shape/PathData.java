/*
 * Turns two '|'-separated strings, one of coordinates and one of drawing commands, into an android
 * Path that is built on the first successful getPath call and then cached. getPath parses the
 * points into PointF values, expands the commands into one int per code and hands both arrays to
 * buildPath, which reads them in step, one command per point. After a successful build both
 * strings are dropped, so later calls just return the cached Path.
 */
package dream.villa.droste.effect.photoeditor.shape;

import android.graphics.Path;
import android.graphics.PointF;

public final class PathData
{
  private String commandData;
  private String pathPoints;
  private Path cachedPath = null;

  public PathData(String points, String types)
  {
    pathPoints = points;
    commandData = types;
  }

  // Command codes: 0 move, 1 line, 3 cubic (three points), 129/161 line and close, 131/163 close
  private static Path buildPath(PointF[] path, int[] sequence)
  {
    Path pathBuilder = new Path();
    // The loop bound is the point count, so command codes past the last point are never read, and
    // a sequence shorter than the point array throws inside getPath's try.
    int pathUpto = path.length;

    for (int i = 0; i < pathUpto; i++)
    {
      int seq = sequence[i];
      if (seq == 0)
      {
        pathBuilder.moveTo(path[i].x, path[i].y);
      }
      else if (seq == 1)
      {
        pathBuilder.lineTo(path[i].x, path[i].y);
      }
      else if (seq == 3)
      {
        // A cubic uses this point and the next two; with fewer than two points left nothing is
        // drawn and the loop goes on to the next point and its own code.
        if (i + 2 < pathUpto)
        {
          pathBuilder.cubicTo(path[i].x, path[i].y, path[(i + 1)].x, path[(i + 1)].y, path[(i + 2)].x, path[(i + 2)].y);
          // The code stored at the cubic's end point decides whether the contour closes right
          // after the curve; e.g. codes 3,3,131 on points 0 to 2 draw one curve and then close.
          int nextSeq = sequence[(i + 2)];
          if ((nextSeq == 131) || (nextSeq == 163))
          {
            pathBuilder.close();
          }
          // The two points the cubic consumed are not read again.
          i += 2;
        }
      }
      else if ((seq == 129) || (seq == 161))
      {
        pathBuilder.lineTo(path[i].x, path[i].y);
        pathBuilder.close();
      }
      else if ((seq == 131) || (seq == 163))
      {
        pathBuilder.close();
      }
    }
    // Every path ends with a close, so an open last contour is joined back to its start.
    pathBuilder.close();
    return pathBuilder;
  }

  public final Path getPath()
  {
    // If parsing or building throws, cachedPath stays null and both strings are kept, so each
    // later call parses again.
    if (cachedPath == null)
      try
      {
        // Points are '|'-separated coordinate pairs in hundredths
        String[] pathPointsStr = pathPoints.split("\\|");
        // Integer division drops a trailing unpaired number; e.g. five numbers give two points.
        PointF[] points = new PointF[pathPointsStr.length / 2];

        for (int i = 0; i < points.length; i++)
          points[i] = new PointF(Float.parseFloat(pathPointsStr[(i * 2)]) / 100.0F, Float.parseFloat(pathPointsStr[(i * 2 + 1)]) / 100.0F);

        // Commands are runs of single digits, or one number prefixed with 'n'
        String[] commandSequence = commandData.split("\\|");

        // First pass sizes the int array: an 'n' token counts as one code, any other token as one
        // code per character, e.g. "013|n129" gives 4. An empty token makes charAt throw and ends
        // parsing.
        int sequenceLength = 0;
        for (String str : commandSequence)
        {
          if (str.charAt(0) == 'n')
            sequenceLength++;
          else {
            sequenceLength += str.length();
          }
        }
        int[] sequenceValues = new int[sequenceLength];
        int offset = 0;

        for (int i = 0; i < commandSequence.length; i++)
        {
          String str = commandSequence[i];

          if (str.charAt(0) == 'n')
          {
            sequenceValues[(offset++)] = Integer.parseInt(str.substring(1, str.length()));
          }
          else
            for (int k = 0; k < str.length(); k++)
              sequenceValues[(offset++)] = Integer.parseInt(str.substring(k, k + 1));
        }
        cachedPath = buildPath(points, sequenceValues);
        pathPoints = null;
        commandData = null;
      }
      catch (Exception e)
      {
      }
    return cachedPath;
  }
}
