/*
 * Shows a grid of the images saved in the app's folder on external storage and lets the user open
 * or delete them. Each onResume starts a FileScanTask, which lists the folder on a background
 * thread and adds each path to the adapter one at a time. refreshFileList fills the parallel
 * files, filePaths and fileNames arrays from its own listing of the same folder. A tap opens
 * CreationViewActivity with the path array and the tapped position. A long press enters selection
 * mode, where taps toggle items and the delete button removes the selected files through
 * MediaStore or the file system. Banner and interstitial ads load only when the isAdVisible
 * resource flag is true.
 */
package dream.villa.droste.effect.photoeditor.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import dream.villa.droste.effect.photoeditor.R;
import dream.villa.droste.effect.photoeditor.Utils.ShareConstants;
import dream.villa.droste.effect.photoeditor.MitUtils.dialog.DeleteDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnDeleteListener so the confirmation dialog can reach onDelete.
 */
public class CreationActivity extends BasePermissionActivity implements View.OnClickListener,DeleteDialog.OnDeleteListener
{
	
	DeleteDialog deleteConfirmDialog;
	
    private RecyclerView recyclerView;
  
    /**
     * True while the selection toolbar is shown; it decides whether a tap opens an image or
     * toggles its selection.
     */
    boolean selectionMode;
    File directory;
    FileScanTask scanTask;
    /**
     * deleteSelectedImages looks files up by adapter position, relying on both listings coming
     * from the same directory.
     */
    File[] files;
    ImageAdapter adapter;
    
    RelativeLayout defaultToolbar;
    ImageView backDefaultButton;
    RelativeLayout selectionToolbar;
    ImageView backSelectionButton;
    TextView selectedCountText;
    ImageView deleteButton;
    TextView emptyText;

    Activity activity;
    InterstitialAd interstitialAd;
    
    String fileNames[];
    String filePaths[];
    
    AdRequest adRequest;
    AdView adView;

    
    /**
     * Reads from the app's default SharedPreferences; a missing key reads as false.
     */
    public static boolean getBooleanPreference(Context appContext, String key, boolean defaultValue)
    {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean(key, false);

    }
    
    
    public CreationActivity()
    {
        selectionMode = false;
    }
    
    
    /**
     * Grid adapter whose items are absolute file paths as strings, filled by FileScanTask;
     * selection is tracked separately by position.
     */
    public final class ImageAdapter extends RecyclerView.Adapter
    {

        public final class ViewHolder extends RecyclerView.ViewHolder
        {

            public ImageView imageView;

            public ViewHolder(View view)
            {
                super(view);
                imageView = (ImageView)view.findViewById(R.id.img_rowgallery);
            }
        }


        List items;
        /**
         * Holds only the selected positions as keys; an unselected position is deleted rather than
         * stored as false, so size() equals the selected count.
         */
        private SparseBooleanArray selectedPositions;

        @Override
        public final int getItemCount()
        {
            return items.size();
        }

        
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            final ViewHolder holder = (ViewHolder)viewHolder;
            // Recycled holders get their activated state reset on every bind, so only selected
            // rows are marked.
            holder.itemView.setActivated(selectedPositions.get(position, false));
            String path = new File((String) items.get(position)).getAbsolutePath();
            Glide.with(getApplicationContext()).load("file://" + path).centerCrop().crossFade().placeholder(R.drawable.preview_creation).into(holder.imageView);

            holder.itemView.setOnClickListener(new android.view.View.OnClickListener()
            {


                @Override
                public final void onClick(View view)
                {
                    try
                    {
                    	 if(selectionMode)
                         {
                             // The position is read from the view at click time instead of being
                             // captured at bind time, so it stays current after removals shift
                             // items.
                             int pressedPosition = recyclerView.getChildAdapterPosition(view);
                             adapter.toggleSelection(pressedPosition);
                            
                             final String countText = getString(R.string.selected_count, adapter.getSelectedCount());
                             selectedCountText.setText(countText);
                         } else
                         {
                             Intent intent = new Intent(getApplicationContext(), CreationViewActivity.class);
                             
                             // The whole filePaths array from refreshFileList is sent along with
                             // the item count and the tapped position.
                             intent.putExtra("filepath", filePaths);
                             intent.putExtra("size", items.size());
                             
                             intent.putExtra("position", holder.getAdapterPosition());
                           
                             startActivity(intent);
                             
                            
                         }
                    }
                    catch(Exception e1)
                    {
                            e1.printStackTrace();
                    }
                }
            });
            
            holder.itemView.setOnLongClickListener(new android.view.View.OnLongClickListener()
            {


                @Override
                public final boolean onLongClick(View view)
                {
                    // Enters selection mode, swaps the toolbars and selects the pressed item.
                    selectionMode = true;
                    defaultToolbar.setVisibility(View.GONE);
                    selectionToolbar.setVisibility(View.VISIBLE);
                    int pressedPosition = recyclerView.getChildAdapterPosition(view);
                    adapter.toggleSelection(pressedPosition);
                   
                    final String countText = getString(R.string.selected_count, adapter.getSelectedCount());
                    selectedCountText.setText(countText);
                   
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for it.
                    return true;
                }

            });
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.creation_row, parent, false);
            return new ViewHolder(view);
        }

        public final void toggleSelection(int position)
        {
            // Tapping position 2 twice puts key 2 and then deletes it, which returns the count to
            // its earlier value.
            if(selectedPositions.get(position, false))
            {
                selectedPositions.delete(position);
            } else
            {
                selectedPositions.put(position, true);
            }
            notifyItemChanged(position);
        }

        public final void clearSelection()
        {
            selectedPositions.clear();
            notifyDataSetChanged();
        }

        public final int getSelectedCount()
        {
            return selectedPositions.size();
        }

        public final List getSelectedItems()
        {
            // SparseBooleanArray keeps its keys in ascending order, so the list comes out sorted,
            // e.g. [1, 4, 7].
            List list = new ArrayList(selectedPositions.size());
            for(int i = 0; i < selectedPositions.size(); i++)
            {
                list.add(selectedPositions.keyAt(i));
            }

            return list;
        }

        public ImageAdapter()
        {
        	items = new ArrayList();
            selectedPositions = new SparseBooleanArray();
            
        }
    }


    /**
     * Lists the folder on a worker thread and hands the paths to the UI thread one by one through
     * publishProgress; the adapter is changed only in the UI-thread callbacks.
     */
    public final class FileScanTask extends AsyncTask
    {

        File directory;
        ImageAdapter adapter;


        @Override
        protected final Object doInBackground(Object params[])
        {
            File found[] = directory.listFiles();
            if(found != null)
            {
                for(File file : found)
                {
                    // Each path is published as soon as it is found, so the grid fills item by
                    // item; cancellation is checked after each publish.
                    publishProgress(new String[] { file.getAbsolutePath() });

                    if(isCancelled())
                    {
                        return null;
                    }
                }

            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object result)
        {
            adapter.notifyDataSetChanged();
            // Runs after the last path has arrived, so the empty-text view reflects the full
            // listing.
            updateEmptyView();
            super.onPostExecute(result);
        }


        @Override
        protected final void onProgressUpdate(Object values[])
        {
            String paths[] = (String[])values;
            // Runs on the UI thread; notifying at size-1 animates only the newly appended item.
            adapter.items.add(paths[0]);
            adapter.notifyItemInserted(adapter.items.size() - 1);
            super.onProgressUpdate(paths);
        }


        public FileScanTask(ImageAdapter imageAdapter)
        {
            adapter = imageAdapter;
        }

        @Override
        protected final void onPreExecute()
        {
            // directory is set here on the UI thread before doInBackground reads it; clearing the
            // items first keeps a repeated scan from duplicating entries.
            directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ShareConstants.appName + "/");
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            super.onPreExecute();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState); //Always call superclass first
        // A window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creation);
        
        
        adView = (AdView)findViewById(R.id.adsview);
        
      
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        emptyText = (TextView)findViewById(R.id.txtNoImageSaved);
        
        defaultToolbar = (RelativeLayout) findViewById(R.id.layout_defaulttoolbar);
        selectionToolbar = (RelativeLayout)findViewById(R.id.layout_selectiontoolbar);
        backDefaultButton = (ImageView) findViewById(R.id.img_backDT);
        backSelectionButton = (ImageView) findViewById(R.id.img_backST);
        selectedCountText = (TextView) findViewById(R.id.txt_selectedST);
        deleteButton = (ImageView) findViewById(R.id.img_deleteST);
        
        backDefaultButton.setOnClickListener(this);
        backSelectionButton.setOnClickListener(this);
       
        deleteButton.setOnClickListener(this);
       
        activity=this;
        
        adRequest=new AdRequest.Builder().build();
        
		        if (getResources().getBoolean(R.bool.isAdVisible) ) 
				{
		        	// The banner hides itself when loading fails and shows itself once an ad has
		        	// loaded.
		        	adView.loadAd(adRequest);
		            adView.setAdListener(new AdListener() 
					{   
					      @Override  
					      public void onAdFailedToLoad(int errorCode) 
					      {  
					    	  super.onAdFailedToLoad(errorCode);  
					    	  adView.setVisibility(View.GONE);
					      }  
					                	                    	   
		                     @Override
		                    public void onAdLoaded() 
							{
							
								super.onAdLoaded();
								adView.setVisibility(View.VISIBLE);
								
							}
					});
				
				 // The interstitial is created only under this flag, and showInterstitialAd checks
				 // the same flag before touching it.
				 interstitialAd = new InterstitialAd(activity);
					interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
					interstitialAd.loadAd(adRequest);		 
					interstitialAd.setAdListener(new AdListener()
					{  
						
							  @Override
							  public void onAdLoaded()
							  {
							  }  
							        
							  @Override  
							  public void onAdFailedToLoad(int errorCode) {  
								  
							  }
					});
					 
				}
     
        
        
        deleteConfirmDialog = new DeleteDialog(activity);
      
        try 
        {
			// Without mounted storage, directory stays null and the checks below skip creating and
			// listing the folder.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
			{
				Toast.makeText(getApplicationContext(), "No SDCARD Found!",Toast.LENGTH_LONG).show();
				
			}
			else
			{
				directory = new File(Environment.getExternalStorageDirectory()
						+ File.separator + ShareConstants.appName);
			}
			
			boolean exists = directory != null && directory.exists();
			if (!exists && directory != null) 
			{
				// mkdirs creates the app folder on first run; if it fails, exists stays false and
				// the file arrays stay unset.
				exists = directory.mkdirs();
				
			}
			if(exists)
			{
				refreshFileList();

				
			}
		    // The adapter starts empty here; the scan started in onResume fills it.
		    adapter=new ImageAdapter();
		    
			// Grid with 3 columns in portrait and 4 in landscape
			GridLayoutManager layoutManager =null;
			Configuration config = getResources().getConfiguration();
		
			if (config.orientation == Configuration.ORIENTATION_PORTRAIT) 
			{
				 layoutManager = new GridLayoutManager(
						getApplicationContext(), 3);
			} 
			else
			{
				 layoutManager = new GridLayoutManager(
						getApplicationContext(), 4);
			}
			
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(adapter);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			requestMissingPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 777);
		} 
        catch (Exception e) 
        {
        	e.printStackTrace();
		}
    
    }	
    @Override
    public void onBackPressed()
    {
        // In selection mode the selection state is reset first, and the activity still closes
        // afterwards.
        if(selectionToolbar.getVisibility() == View.VISIBLE)
        {
            adapter.clearSelection();
            selectionToolbar.setVisibility(View.GONE);
            defaultToolbar.setVisibility(View.VISIBLE);
            selectionMode = false;
        }
        // The interstitial shows only if it has finished loading; the activity finishes either
        // way.
        showInterstitialAd();
        finish();
    }

    private void updateEmptyView()
    {
        if(adapter.getItemCount() == 0)
        {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else
        {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    private void refreshFileList() 
    {
    	
    	try 
    	{
			// The arrays are rebuilt only when directory is an existing directory; otherwise the
			// previous arrays stay as they were.
			if (directory.isDirectory()) 
			{

				files = directory.listFiles();
				filePaths=new String[files.length];
				fileNames=new String[files.length];
				
				for (int i = 0; i < files.length; i++) 
				{
					filePaths[i] = files[i].getAbsolutePath();
					fileNames[i] = files[i].getName();
					
				}
			}
			
		} 
    	catch (Exception e)
    	 {
			e.printStackTrace();
		}

       
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // A new task is created on every resume because an AsyncTask can execute only once.
        scanTask = new FileScanTask(adapter);
        scanTask.execute();
        refreshFileList();
    }
 	@Override
	public void onClick(View v) 
	{
		
		switch (v.getId()) 
		{
		
			case R.id.img_backDT:
				showInterstitialAd();
				finish();
				break;
				
			case R.id.img_backST:
				selectionToolbar.setVisibility(View.GONE);
				defaultToolbar.setVisibility(View.VISIBLE);
				 adapter.clearSelection();
		         selectionMode=false;
				break;
				
			case R.id.img_deleteST:
				try 
				{
					// With nothing selected, pressing delete only shows a toast.
					if(adapter.getSelectedCount()!=0)
					{
						// When the delete_image_alert preference is true, images are deleted at
						// once; otherwise the confirmation dialog is shown first.
						boolean skipConfirmation = getBooleanPreference(getApplicationContext(), "delete_image_alert", false);
						if(skipConfirmation)
						{
						    deleteSelectedImages();
						}
						else
						{
						    deleteConfirmDialog.show();
						}
					}
					else 
					{
						Toast.makeText(getApplicationContext(), "No Image Selected", Toast.LENGTH_SHORT).show();
					}
				
				}
				catch (Exception e) 
				{
					Toast.makeText(getApplicationContext(), getString(R.string.error_went_wrong), Toast.LENGTH_SHORT).show();
				}
				break;
			
		}


	}
	private void deleteSelectedImages()
	{
		try 
		{
		    List selectedItems = adapter.getSelectedItems();
			int count = selectedItems.size();
			// Walk from the highest position down so the remaining positions stay valid
			for(int i=count-1;i>=0;i--)
		    {
				int pos = (Integer) selectedItems.get(i);
				// The selected positions index files directly, e.g. positions [1, 4] delete
				// files[4] first and then files[1].
				File file = new File(files[pos].getAbsolutePath()).getAbsoluteFile();
				if (!file.exists())
				{
					Toast.makeText(getApplicationContext(), R.string.error_img_not_found,Toast.LENGTH_SHORT).show();
				    // A missing file stops the loop, so lower selected positions are neither
				    // deleted nor removed from the grid, while the steps after the loop still run.
				    break;
				}

				ContentResolver contentResolver = getApplicationContext().getContentResolver();
				try 
				{
					String canonicalPath;
					try
					{
						// The MediaStore DATA column is matched on the canonical path first, and
						// the absolute path is used if resolving fails.
						canonicalPath = file.getCanonicalPath();
					} catch (IOException e) 
					{
						canonicalPath = file.getAbsolutePath();
					}

					Uri filesUri = MediaStore.Files.getContentUri("external");
					int deletedRows = contentResolver.delete(filesUri,MediaStore.MediaColumns.DATA+ "=?",new String[]{canonicalPath});
					if (deletedRows == 0) 
					{
						final String absolutePath = file.getAbsolutePath();
						// The second query runs only when the absolute path differs from the
						// canonical one, since an identical query would match nothing again.
						if (!absolutePath.equals(canonicalPath)) 
						{
							deletedRows = contentResolver.delete(filesUri,MediaStore.MediaColumns.DATA+ "=?",new String[]{absolutePath});
						}
					}
					// A file with no MediaStore row is deleted directly.
					if (deletedRows == 0)
					{
						file.delete();
					}
				} 
				catch (Exception e) 
				{
					Toast.makeText(getApplicationContext(),getString(R.string.error_went_wrong),Toast.LENGTH_SHORT).show();
				}
				// The grid row is removed even when the delete attempt above threw.
				adapter.items.remove(pos);
				adapter.notifyItemRemoved(pos);
					
			}

		    
		  // count is the number of selected items: 1 gives "photo" and 3 gives "photos".
		  String photos = count > 1 ? "photos" : "photo";
		    
		    Toast.makeText(getApplicationContext(), "Delete " + photos + " successfully", Toast.LENGTH_SHORT).show();
		    // Listing the folder again rebuilds files and filePaths after the deletions.
		    refreshFileList();
		    
			updateEmptyView();
			 try 
			 {
				    selectionMode=false;
				    defaultToolbar.setVisibility(View.VISIBLE);
					selectionToolbar.setVisibility(View.GONE);
					// Clearing the selection drops positions that, after the removals, would point
					// at different items.
					adapter.clearSelection();
				
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			 } catch (Exception e)
			 {
		e.printStackTrace();

			 }
		  
		  
		
	}
	
	 @Override
	    public final void onDelete()
	    {
	        try
	        {
	            // Reached when deletion is confirmed through the dialog's listener; any failure is
	            // only logged.
	            deleteSelectedImages();
	        }
	        catch(Exception exception)
	        {
	            exception.printStackTrace();
	        }
	    }
	 
	 private void showInterstitialAd()
	 {
			if (getResources().getBoolean(R.bool.isAdVisible))
			{
				
				 // interstitialAd exists only when the flag above is set, so the flag check guards
				 // this call.
				 if(interstitialAd.isLoaded())
				 {
				     interstitialAd.show(); 
				 }
				
			 }
	 	 
	 	 
	 }
	
}
