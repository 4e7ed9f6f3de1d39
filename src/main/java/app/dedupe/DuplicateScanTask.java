/*
 * Finds groups of visually similar photos on a background thread and reports each group with more
 * than one image to a ProgressListener. doInBackground gathers images from the media store's DCIM,
 * Camera and Pictures buckets and from a shallow walk of external storage, drops screenshots,
 * sorts them by date text and splits them into time-close clusters with groupByTime. It then
 * computes a 64-bit average hash for each clustered image and greedily merges images whose hashes
 * differ in at most threshold bits. Each multi-image group goes through publishProgress to
 * onProgressUpdate and then listener.onUpdate, and onPostExecute calls listener.start at the end.
 * The ImageItem flags hashed, grouped and primary are shared state that these passes set and read
 * in turn.
 */
package app.dedupe;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.cleanup.CleanTaskManager;
import app.cleanup.ProgressListener;
import app.model.ImageGroup;
import app.model.ImageItem;
import app.model.SimilarGroup;
import app.util2.MiscUtils;

/**
 * Takes no input and publishes SimilarGroup values; both return statements in doInBackground yield
 * true.
 */
public final class DuplicateScanTask extends AsyncTask<Void, SimilarGroup, Boolean> {

    public final ProgressListener listener;
    /**
     * The largest number of differing hash bits at which two images still count as similar;
     * doInBackground uses 15 instead when this is outside 0..64.
     */
    public final int threshold;

    public DuplicateScanTask(ProgressListener progressListener, int hammingDistanceThreshold) {
        listener = progressListener;
        threshold = hammingDistanceThreshold;
    }

    /**
     * Clusters items whose dateText values, parsed as longs, lie within 100000 of a cluster's
     * first item, and returns only clusters with two or more items. Example: dates 0, 50000, 90000
     * and 200000 give the cluster [0, 50000, 90000]; i then jumps to 2, the loop ends, and 200000
     * never gets a cluster.
     */
    public static ArrayList<ImageGroup> groupByTime(ArrayList<ImageItem> mediaItems) {
        ArrayList<ImageGroup> groups = new ArrayList();
        int start;
        int end;
        ArrayList<ImageItem> mediaGroup;
        long firstDate;
        // Stops one item short of the end, because a cluster started by the last item could hold
        // only that item and would be removed anyway.
        for (int i = 0; i < mediaItems.size() - 1; i++) {
            mediaGroup = new ArrayList();
            mediaGroup.add(mediaItems.get(i));
            end = start = i + 1;
            // A dateText that is not a number makes Long.valueOf throw; doInBackground catches
            // this and returns with no groups published.
            firstDate = Long.valueOf(mediaItems.get(i).dateText);
            for (int j = start; j < mediaItems.size(); j++) {
                // Every later item in range joins, not only the adjacent ones, and end records the
                // index just past the last one that matched.
                if (Long.valueOf(mediaItems.get(j).dateText) - firstDate <= 100000) {
                    end = j + 1;
                    mediaGroup.add(mediaItems.get(j));
                }
            }
            // Moves i to the last matched item so that, after i++, the next cluster starts past
            // it. When nothing matched, i simply advances by one.
            if (end > start) {
                i = end - 1;
            }
            groups.add(new ImageGroup(mediaGroup));
        }
        // Walks backwards so that removing a singleton does not shift the indexes still to be
        // visited.
        for (int k = groups.size() - 1; k >= 0; k--) {
            if (groups.get(k).items.size() == 1) {
                groups.remove(k);
            }
        }
        return groups;
    }

    
    @Override
    public final Boolean doInBackground(Void... arg0) {
        ArrayList<ImageItem> availableMediaItems = new ArrayList();
        Context queryContext = CleanTaskManager.appContext;
        // Without an application context the cursor stays null and only the file-system walk
        // supplies images.
        Cursor cursor = queryContext != null ? queryContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaUtils.mediaColumns, null, null, "datetaken asc") : null;
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {
                String bucket_display_name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                if (!TextUtils.isEmpty(bucket_display_name)) {
                    // Only images in buckets named DCIM, Camera or Pictures are taken from the
                    // media store, whatever the case of the name.
                    if (bucket_display_name.equalsIgnoreCase("DCIM") || bucket_display_name.equalsIgnoreCase("Camera") || bucket_display_name.equalsIgnoreCase("Pictures")) {
                        String filePath = cursor.getString(cursor.getColumnIndex("_data"));
                        String _display_name = cursor.getString(cursor.getColumnIndex("_display_name"));
                        String nameWithoutExtension = _display_name;
                        if (nameWithoutExtension != null) {
                            if (TextUtils.isEmpty(nameWithoutExtension)) {
                                nameWithoutExtension = "";
                            } else {
                                // Drops one trailing slash and keeps the last path segment, then
                                // cuts the extension when the last dot is not the first character.
                                // For example "IMG_1.jpg" becomes "IMG_1", while ".nomedia" stays
                                // as it is.
                                String name = nameWithoutExtension;
                                int index = name.lastIndexOf("/");
                                if (name.endsWith("/") && (index >= 0 || index < name.length())) {
                                    name = name.substring(0, index);
                                }
                                index = name.lastIndexOf("/");
                                if (index != -1) {
                                    name = name.substring(index + 1);
                                }
                                nameWithoutExtension = name;
                            }
                            int lastIndexOfDot = nameWithoutExtension.lastIndexOf(".");
                            if (lastIndexOfDot > 0) {
                                nameWithoutExtension = nameWithoutExtension.substring(0, lastIndexOfDot);
                            }
                        }
                        long size = cursor.getLong(cursor.getColumnIndex("_size"));
                        String sizeString = "";
                        // Sizes below 1024 bytes leave the string empty. 1536 bytes is 1.5 KB,
                        // which is truncated to "1", and 3145728 bytes is 3 MB, which is formatted
                        // as "3".
                        if (size > 0 && size >= 1024) {
                            String sizeSuffix = "B";
                            double sizeNumber = (double) size;
                            if (sizeNumber >= 1024) {
                                sizeNumber /= 1024;
                                sizeSuffix = "KB";
                                if (sizeNumber >= 1024) {
                                    sizeNumber /= 1024;
                                    sizeSuffix = "MB";
                                }
                                if (sizeNumber >= 1024) {
                                    sizeNumber /= 1024;
                                    sizeSuffix = "GB";
                                }
                            }
                            if (!sizeSuffix.equals("MB") && !sizeSuffix.equals("GB")) {
                                sizeString = Integer.toString((int) sizeNumber);
                            }else {
                                sizeString = MediaUtils.sizeFormat.format(sizeNumber);
                            }
                           
                        }
                        String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                        String dateAdded = cursor.getString(cursor.getColumnIndex("date_added"));
                        String dateModified = cursor.getString(cursor.getColumnIndex("date_modified"));
                        String dateTaken = cursor.getString(cursor.getColumnIndex("datetaken"));
                        String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                        String bucketId = String.valueOf(cursor.getLong(cursor.getColumnIndex("bucket_id")));
                        String mediaId = String.valueOf(cursor.getLong(cursor.getColumnIndex("_id")));
                        long longMediaId = 0;
                        // Ids of 18 or more digits keep 0 instead of being parsed.
                        if (mediaId.length() < 18) {
                            longMediaId = Long.parseLong(mediaId);
                        }
                        String str2 = dateTaken;
                        // dateText falls back to date_added, converted from seconds to milliseconds, when datetaken is null.
                        if (dateTaken == null) {
                            str2 = String.valueOf(cursor.getLong(cursor.getColumnIndex("date_added")) * 1000);
                        }
                        ImageItem mediaItem = new ImageItem(longMediaId, filePath, dateAdded, size, str2);
                        File f = new File(mediaItem.path);
                        // Drops any entry whose path no longer names an existing regular file.
                        if (f.exists() && f.isFile()) {
                            availableMediaItems.add(mediaItem);
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        ArrayList<ImageItem> scannedItems = new ArrayList();
		// Walks external storage only three levels deep: files in the root, in its child folders
		// and in their child folders. listFiles returns null for unreadable folders, so each level
		// checks for null before iterating.
		File dir = Environment.getExternalStorageDirectory();
		File[] files = dir.listFiles();
		if (files == null) {
			files = new File[0];
		}
		for (File f : files) {
			if (f.isFile()) {
				boolean isImage = MediaUtils.isImageFile(f.getPath());
				if (isImage) {
					final long modTime = f.lastModified();
					String location = f.getPath();
					// Skips any path that contains "/.", so files inside hidden folders and hidden
					// files are left out.
					if (!f.getPath().contains("/.")) {
						scannedItems.add(
								new ImageItem(
										modTime, 
										location, 
										String.valueOf(f.lastModified()), 
										f.length(), 
										String.valueOf(f.lastModified()))
										);
					}
				}
			} else {
				if (f.listFiles() != null) {
					for (File babyf : f.listFiles()) {
						if (babyf.isFile()) {
							boolean isImage = MediaUtils.isImageFile(babyf.getPath());
							final long modTime = babyf.lastModified();
							String location = babyf.getPath();
							if (isImage) {
								if (!babyf.getPath().contains("/.")) {
									scannedItems.add(
											new ImageItem(
													modTime, location, 
													String.valueOf(babyf.lastModified()), 
													babyf.length(), 
													String.valueOf(babyf.lastModified()))
													);
								}
							}
						} else {
							if (babyf.listFiles() != null) {
								for (File f3 : babyf.listFiles()) {
									if (f3.isFile()) {
										boolean isImage =  MediaUtils.isImageFile(f3.getPath());
										if (isImage) {
											final long modTime = f3.lastModified();
											String location = f3.getPath();
											if (!f3.getPath().contains("/.")) {
												scannedItems.add(
														new ImageItem(
																modTime, 
																location, 
																String.valueOf(f3.lastModified()), 
																f3.length(), 
																String.valueOf(f3.lastModified()))
																);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
        // Add scanned files that the media store does not already list
        for (ImageItem imageItem : scannedItems) {
        	boolean found = false;
        	for (int i = 0; i < availableMediaItems.size(); i++) {
        		// A scanned file counts as already listed when a media store path ends with its
        		// path, so each scanned item is compared against every media item.
        		if (availableMediaItems.get(i).path.endsWith(imageItem.path)) {
        			found = true;
        			break;
        		}
        	}  
        	if (!found) {
            availableMediaItems.add(imageItem);  
        	}	
        }
        
        // Removes, going backwards, every image whose path contains "screenshot" in any letter
        // case.
        for (int i = availableMediaItems.size() - 1; i >= 0; i--) {
        	if (availableMediaItems.get(i).path.toLowerCase(Locale.ROOT).contains("screenshot")) {
        		availableMediaItems.remove(i);
        	}
        }
        // Sorts in string order, which groupByTime needs so that a cluster's first item is its
        // earliest member.
        Collections.sort(availableMediaItems, new DateStringComparator());
        
        List<ImageGroup> groups = null;
		try {
			groups = groupByTime(availableMediaItems);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// A failed grouping yields true without publishing any group.
		if (groups == null) {
			return Boolean.valueOf(true);
		}
		
        Context localContext = CleanTaskManager.appContext;
        
        if (localContext != null) {
        	ContentResolver cr = localContext.getContentResolver();
			for (int i = 0; i < groups.size(); i++) {
				for (int j = 0; j < groups.get(i).items.size(); j++) {
					// Images that already have a hash keep it; only the rest are decoded.
					if (!groups.get(i).items.get(j).hashed) {
						try {
							// The path passes through the shared static field emptyText and is
							// read back from it for the fallback decode.
							MiscUtils.emptyText = groups.get(i).items.get(j).path;
							Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, groups.get(i).items.get(j).mediaId,
				                    MediaStore.Images.Thumbnails.MINI_KIND, null);
							// Without a media store thumbnail, the file is decoded at half
							// resolution and scaled to fit 512 pixels. For example, a 4000x3000
							// photo decodes to about 2000x1500; its scale is min(0.256, 0.341) =
							// 0.256, giving 512x384.
							if (bitmap == null) {
								final int IMAGE_MAX_SIZE = 512;
								String filePath = MiscUtils.emptyText;
							    BitmapFactory.Options options2 = new BitmapFactory.Options();
							    options2.inJustDecodeBounds = false;
							    options2.inSampleSize = 2;
							    Bitmap bitmapz = BitmapFactory.decodeFile(filePath, options2);
							    if (bitmapz != null) {
							    float scale = Math.min(((float)IMAGE_MAX_SIZE / bitmapz.getWidth()), ((float)IMAGE_MAX_SIZE /bitmapz.getHeight()));
							    bitmap = Bitmap.createScaledBitmap(bitmapz, Math.round(bitmapz.getWidth() * scale),
									   Math.round(bitmapz.getHeight() * scale), false);
							    }
							}
							if (bitmap != null) {
						        // Scales each axis separately to exactly 8x8 pixels, ignoring the
						        // aspect ratio.
						        float scaleWidth = ((float) 8) / bitmap.getWidth();
						        float scaleHeight = ((float) 8) / bitmap.getHeight();
						        Matrix matrix = new Matrix();
						        matrix.postScale(scaleWidth, scaleHeight);
						        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) bitmap.getWidth(), (int) bitmap.getHeight(), matrix, false);
						        
								// Average hash: a bit is set for each pixel at or above the mean gray level
								int[] grayBitmap = new int[32 * 2];
								int sum = 0;
								for (int x = 0; x < 8; x++) {
									for (int y = 0; y < 8; y++) {
										int color = scaledBitmap.getPixel(x, y);
										// Luma weights of 0.3 for red, 0.59 for green and 0.11 for
										// blue, taken from the ARGB bytes.
										int gray = (int) ((0.11 * (color & 0xFF)) + ((0.59 * ((color >> 8) & 0xFF)) + (0.3 * ((color >> 16) & 0xFF))));
										grayBitmap[x * 8 + y] = gray;
										sum += gray;
									}
								}
								int avgGray = sum / (8 * 8);
								long highBits = 0;
								long lowBits = 0;
						        for (int x = 0; x < 8; x++) {
						            for (int y = 0; y < 8; y++) {
						            	if (grayBitmap[x * 8 + y] >= avgGray) {
							            	// Pixel index x*8+y chooses the bit: indexes 0 to 31
							            	// go into lowBits, and 32 to 63 go into highBits
							            	// shifted down by 32.
							            	if (x * 8 + y < 32) {
							            		lowBits +=  1L << (x * 8 + y);
							            	} else {
							            		highBits += (1L << (x * 8 + y - 32));
							            		
							            	}
						            	} else {
							            	if (x * 8 + y < 32) {
												lowBits +=  0 << (x * 8 + y);
							            	} else {
							            		highBits += (0L << (x * 8 + y - 32));
							            	}
						            	}
						            }
						        }
						        
						        // Rejoins the two halves into one 64-bit hash whose bit n stands
						        // for pixel index n.
						        groups.get(i).items.get(j).hash = (highBits << 32) + lowBits;
						        groups.get(i).items.get(j).hashed = true;
							}
							 
						} catch(Exception e) {
							// On any failure the listener's finish is called and the loop moves
							// on, leaving this image unhashed.
							listener.finish();
							e.printStackTrace();
						}
				        
						
					}
			        
				}
			}
        }
        
        String Str;
 		// Falls back to 15 bits when the field is outside 0..64.
 		int threshold = 15;
        if (this.threshold >= 0 && this.threshold <= 64) {
        	threshold = this.threshold;
        }
        
        ArrayList<SimilarGroup> similarGroups = new ArrayList();
        ArrayList<ImageItem> mediaItems = new ArrayList();
        int i;
        // Flattens the time clusters into one list, so the similarity pass can merge images across
        // clusters.
        for (i = 0; i < groups.size(); i++) {
        	ArrayList<ImageItem> mediaItems2 = new ArrayList(groups.get(i).items);
        	for (int j = 0; j < mediaItems2.size(); j++) {
        		mediaItems.add(mediaItems2.get(j));

        	}
        }

        for (i = 0; i < mediaItems.size(); i++) {
        	ArrayList<ImageItem> mediaItems2 = new ArrayList();
        	// Greedy grouping: each image not yet taken starts a group and claims every later free
        	// image that is close enough to it. Later images are measured against this first
        	// image, not against each other.
        	if (!mediaItems.get(i).grouped) {
        		mediaItems2.add(mediaItems.get(i));
        		mediaItems.get(i).grouped = true;
        	} else {
        		continue;
        	}
        	int z;
	        for (z = i + 1; z < mediaItems.size(); z++) {
	        	
        		// Unhashed images never join a group; one that starts a group stays alone in it.
        		if (mediaItems.get(z).grouped || !mediaItems.get(i).hashed || !mediaItems.get(z).hashed) {
        			continue;
        			
        		}
	        	
	            long hammingDistance = mediaItems.get(i).hash ^ mediaItems.get(z).hash;
	            int hammingDistanceInt = 0;
	            
	        	// Counts the zero bits of the XOR, then subtracts that count from 64 to get the
	        	// number of differing bits. For example, hashes that differ in 3 bits leave 61
	        	// zeros, giving a distance of 3.
	        	for (int x = 0; x < 64; x++) {
	        		if ((((1L << x) & hammingDistance) == 0)) {
	        			hammingDistanceInt += 1;
	        		}
	        	} hammingDistanceInt = 64 - hammingDistanceInt;
	            if (hammingDistanceInt <= threshold) {
		                mediaItems2.add(mediaItems.get(z));
		                mediaItems.get(z).grouped = true;
	            }
	        }
	        
	        // The group takes its date text and hash from the image that started it.
	        Str = mediaItems2.get(0).dateText;
        	SimilarGroup itemGroup = new SimilarGroup(Str, mediaItems2);
        	itemGroup.hash = mediaItems2.get(0).hash;
        	similarGroups.add(itemGroup);
	        
        }
        
        for (i = 0; i < similarGroups.size(); i++) {
        	SimilarGroup itemGroup = similarGroups.get(i);
        	List<ImageItem> pendingItems = itemGroup.items;
            // Newest modified first, so index 0 becomes the primary to keep and the rest are
            // marked as duplicates with grouped set to true.
            Collections.sort(pendingItems, new ModifiedDescComparator());
        	for (int z = 0; z < pendingItems.size(); z++) {
        		if (z == 0) {
        			pendingItems.get(z).grouped = false;
        			pendingItems.get(z).primary = true;
        		} else {
        			itemGroup.hasDuplicates = true;
        			pendingItems.get(z).grouped = true;
        			pendingItems.get(z).primary = false;
        			
        		}	
        	}
        	// Only groups that hold duplicates are published, with a 50 ms pause before each one.
        	if (pendingItems.size() > 1) {
        		itemGroup.items = pendingItems;
        		try {
        		    Thread.sleep(50);
        		} catch (Exception e) {
        			e.getLocalizedMessage();
        		}
        		publishProgress(itemGroup);
        	}
        }
    	return Boolean.valueOf(true);
    }

    @Override
    public final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Signals the listener through start once the background pass has returned.
        this.listener.start();
    }

    @Override
    public final void onProgressUpdate(SimilarGroup... values) {
        super.onProgressUpdate(values);
        // Runs on the UI thread. It applies the primary and duplicate marks again to the published
        // group before handing it to the listener.
        SimilarGroup similarGroup = values[0];
        List<ImageItem> pendingItems;
        pendingItems = similarGroup.items;
        for (int z = 0; z < pendingItems.size(); z++) {
    		if (z == 0) {
    			pendingItems.get(z).grouped = false;
    			pendingItems.get(z).primary = true;
    		} else {
    			similarGroup.hasDuplicates = true;
    			pendingItems.get(z).grouped = true;
    			pendingItems.get(z).primary = false;
    			
    		}
    	}
        similarGroup.items = pendingItems;
        this.listener.onUpdate(similarGroup);
 
    }	
}
