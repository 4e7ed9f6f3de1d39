/*
 * Walks a configured app's storage folders and tallies files by kind, building one size-and-list
 * summary per kind. The constructor loads a string config with keys such as "cache_path" and
 * "image_path". scanAll reads those paths and calls the recursive walkers, which add to the shared
 * counters and lists, then wraps each kind's totals in a SpecificInfo. After each kind it hands
 * that summary to the callback, cast to ScanFragment, and sends steps 0 to 4 in order, then
 * message 5. The walkers only ever add to the fields, and nothing here resets them.
 */
package media.cache;

import android.text.TextUtils;

import app.filegroup.CacheUtils;
import app.filegroup.FileGrouper;
import app.scan2.ScanFragment;
import app.scanlistener.CacheListener;
import callback.ScanHost;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CacheScanner
{
	/**
	 * Holds entries built by CacheUtils.createEntry for each matched file; scanAll puts these same
	 * list objects into the summaries.
	 */
	public final ArrayList imageFiles=new ArrayList();
	public final ArrayList audioFiles=new ArrayList();
	public final ArrayList videoFiles=new ArrayList();
	public final ArrayList documentFiles=new ArrayList();
	public final String appDir;
	public final HashMap<String, String> config;
	public long cacheSize;
	public long imageSize;
	public long audioSize;
	public long videoSize;
	public long documentSize;
	public int cacheCount;
	public int imageCount;
	public int audioCount;
	public int videoCount;
	public int documentCount;
	public CacheListener callback;
	/**
	 * Each summary stays null until its folder is found and walked, so the callback receives null
	 * for a kind whose path is absent.
	 */
	public SpecificInfo cacheInfo;
	public SpecificInfo imageInfo;
	public SpecificInfo audioInfo;
	public SpecificInfo videoInfo;
	public SpecificInfo documentInfo;
	public ScanHost scanHost;
	/**
	 * Cancelled only at the end of scanAll and only when a callback is set; nothing here creates
	 * it.
	 */
	public Timer timer;
		

	public CacheScanner(String appDir, CacheListener callback)
	{
		this.appDir = appDir;
		this.callback = callback;
		config = CacheUtils.loadConfig(appDir);
	}

	
	/**
	 * Counts every non-directory entry below file, with no name filter, and adds its length.
	 * Directories for which listFiles returns null, such as unreadable ones, are skipped without
	 * error.
	 */
	public final void measureCache(File file)
	{
		if (file.isDirectory())
		{
			File[] listFiles=file.listFiles();
			if (listFiles != null)
				for (File f : listFiles)
					measureCache(f);
			return;
		}			
		cacheCount++;
		cacheSize += file.length();
	}
	

	/**
	 * Adds each file below file whose name contains a match for pattern. Because find() accepts a
	 * match anywhere in the name, the pattern needs its own anchors to test the extension. The
	 * other three walkers follow the same logic, each with its own list and totals.
	 */
	public final void scanAudio(File file, Pattern pattern)
	{
		if (file.isDirectory())
		{
			File[] listFiles=file.listFiles();
			if (listFiles != null)
				for (File f : listFiles)
					scanAudio(f, pattern);
		}
		else
		{
			Matcher matcher=pattern.matcher(file.getName());
			if (matcher.find())
			{
				audioSize += file.length();
				audioCount++;
				audioFiles.add(CacheUtils.createEntry(file));
			}
		}
	}

	
	public final void scanDocuments(File file, Pattern pattern)
	{
		if (file.isDirectory())
		{
			File[] listFiles=file.listFiles();
			if (listFiles != null)
				for (File f : listFiles)
					scanDocuments(f, pattern);
		}
		else
		{
			Matcher matcher=pattern.matcher(file.getName());
			if (matcher.find())
			{
				documentSize += file.length();
				documentCount++;
				documentFiles.add(CacheUtils.createEntry(file));
			}
		}
	}

	
	public final void scanImages(File file, Pattern pattern)
	{
		if (file.isDirectory())
		{
			File[] listFiles=file.listFiles();
			if (listFiles != null)
				for (File f : listFiles)
					scanImages(f, pattern);
		}
		else
		{
			Matcher matcher=pattern.matcher(file.getName());
			if (matcher.find())
			{
				imageSize += file.length();
				imageCount++;
				imageFiles.add(CacheUtils.createEntry(file));
			}
		}
	}

	
	public final void scanVideos(File file, Pattern pattern)
	{
		if (file.isDirectory())
		{
			File[] listFiles=file.listFiles();
			if (listFiles != null)
				for (File f : listFiles)
					scanVideos(f, pattern);
		}
		else
		{
			Matcher matcher=pattern.matcher(file.getName());
			if (matcher.find())
			{
				videoSize += file.length();
				videoCount++;
				videoFiles.add(CacheUtils.createEntry(file));
			}
		}
	}

	
	// Scans the configured cache, image, video, audio and document paths, reporting each step to the callback.
	public final MediaRecord scanAll(String regex)
	{

		final HashMap<String, String> config=this.config;

		// When cache_path is absent, the callback still gets step 0, with cacheInfo as it stands.
		final String cachePath = config.get("cache_path");
		if (cachePath == null)
		{
			if (callback != null)
			{
				((ScanFragment)callback).cacheResult = cacheInfo;
				((ScanFragment)callback).sendStep(0);
			}
		}
		else
		{
			final java.io.File cacheDir = new File(cachePath);
			// A missing cache folder leaves cacheInfo untouched, but step 0 is still sent. Every
			// kind sends its step on every branch, so the numbers 0 to 4 always arrive in order.
			if (cacheDir.exists())
			{
				measureCache(cacheDir);
				cacheInfo = new SpecificInfo();
				cacheInfo.length = cacheSize;
				cacheInfo.count = cacheCount;
				// Only the cache summary records a folder path; the other summaries carry a file
				// list instead.
				cacheInfo.path = cachePath;
			}
			if (callback != null)
			{
				((ScanFragment)callback).cacheResult = cacheInfo;
				((ScanFragment)callback).sendStep(0);
			}
		}

		// The caller's regex filters images in both branches; the video, audio and document
		// patterns are fixed below.
		Pattern errornyImage=Pattern.compile(regex);
		// The config named WeChat may give two folders per kind, image_path with image_path_1 and
		// video_path with video_path_1, and matches from both folders pool into one summary.
		if (TextUtils.equals(config.get("name"), "WeChat"))
		{
			final String imagePath = config.get("image_path");
			final String imagePath2 = config.get("image_path_1");
			if (imagePath == null && imagePath2 == null)
			{
				if (callback != null)
				{
					((ScanFragment)callback).imageResult = imageInfo;
					((ScanFragment)callback).sendStep(1);
				}
			}
			else
			{
				java.io.File imageDir = new File(imagePath);
				// imageInfo is created here before either folder is checked, so it is non-null
				// with zero totals when neither folder exists. In the single-folder branch below
				// it is created only after a walk.
				imageInfo = new SpecificInfo();
				if (imageDir.exists())
					scanImages(imageDir, errornyImage);

				java.io.File imageDir2 = new File(imagePath2);
				if (imageDir2.exists())
					scanImages(imageDir2, errornyImage);

				imageInfo.length = imageSize;
				imageInfo.count = imageCount;
				imageInfo.pathList = imageFiles;
				if (callback != null)
				{
					((ScanFragment)callback).imageResult = imageInfo;
					((ScanFragment)callback).sendStep(1);
				}
			}


			// Names must end in one of these extensions, and the match is case-sensitive. For
			// example "clip.mp4" matches, but "clip.MP4" and "clip.mp4.tmp" do not.
			Pattern errornyVideo=Pattern.compile(".*\\.(mp4|3gp|webm|mkv)$");
  
			final String videoPath = config.get("video_path");
			final String videoPath2 = config.get("video_path_1");
			if (videoPath == null && videoPath2 == null)
			{
				if (callback != null)
				{
					((ScanFragment)callback).videoResult = videoInfo;
					((ScanFragment)callback).sendStep(2);
				}
			}
			else
			{
				videoInfo = new SpecificInfo();
				java.io.File videoDir = new File(videoPath);
				if (videoDir.exists())
					scanVideos(videoDir, errornyVideo);
				java.io.File videoDir2 = new File(videoPath2);
				if (videoDir2.exists())
					scanVideos(videoDir2, errornyVideo);

				videoInfo.length = videoSize;
				videoInfo.count = videoCount;
				videoInfo.pathList = videoFiles;
				if (callback != null)
				{
					((ScanFragment)callback).videoResult = videoInfo;
					((ScanFragment)callback).sendStep(2);
				}
			}
		}
		else
		{
			final String imagePath = config.get("image_path");
			if (imagePath == null)
			{
				if (callback != null)
				{
					((ScanFragment)callback).imageResult = imageInfo;
					((ScanFragment)callback).sendStep(1);
				}
			}
			else
			{
				java.io.File imageDir = new File(imagePath);
				if (imageDir.exists())
				{
					scanImages(imageDir, errornyImage);
					// The summary is built after the walk so that it copies the final totals.
					imageInfo = new SpecificInfo();
					imageInfo.length = imageSize;
					imageInfo.count = imageCount;
					imageInfo.pathList = imageFiles;	
				}
				if (callback != null)
				{
					((ScanFragment)callback).imageResult = imageInfo;
					((ScanFragment)callback).sendStep(1);
				}
			}

			Pattern errornyVideo=Pattern.compile(".*\\.(mp4|3gp|webm|mkv)$");

			final String videoPath = config.get("video_path");
			if (videoPath == null)
			{
				if (callback != null)
				{
					((ScanFragment)callback).videoResult = videoInfo;
					((ScanFragment)callback).sendStep(2);
				}
			}
			else
			{
				java.io.File videoDir = new File(videoPath);
				if (videoDir.exists())
				{
					scanVideos(videoDir, errornyVideo);
					videoInfo = new SpecificInfo();
					videoInfo.length = videoSize;
					videoInfo.count = videoCount;
					videoInfo.pathList = videoFiles;
				}	

				if (callback != null)
				{
					((ScanFragment)callback).videoResult = videoInfo;
					((ScanFragment)callback).sendStep(2);
				}
			}
		}

		// Audio and document scanning run for every config, after the image and video steps.
		Pattern errornyAudio=Pattern.compile(".*\\.(mp3|wav|amr|ogg|aac|flac|pcm|opus)$");
		final String audioPath = config.get("audio_path");
		if (audioPath == null)
		{
			if (callback != null)
			{
				((ScanFragment)callback).audioResult = audioInfo;
				((ScanFragment)callback).sendStep(3);
			}
		}
		else
		{
			java.io.File audioDir = new File(audioPath);
			if (audioDir.exists())
			{
				scanAudio(audioDir, errornyAudio);
				audioInfo = new SpecificInfo();
				audioInfo.length = audioSize;
				audioInfo.count = audioCount;
				audioInfo.pathList = audioFiles;	
			}
			if (callback != null)
			{
				((ScanFragment)callback).audioResult = audioInfo;
				((ScanFragment)callback).sendStep(3);
			}
		}

		Pattern pattern=Pattern.compile(".*\\.(txt|xls|xlsx|csv|xml|pdf|doc|docx)$");
		// Documents are read from the folder under the file_path key.
		final String documentPath = config.get("file_path");
		if (documentPath == null)
		{
			if (callback != null)
				{
				((ScanFragment)callback).fileResult = documentInfo;
				((ScanFragment)callback).sendStep(4);
			}
		}
		else
		{
			java.io.File documentDir = new File(documentPath);
			if (documentDir.exists())
			{
				scanDocuments(documentDir, pattern);
				documentInfo = new SpecificInfo();
				documentInfo.length = documentSize;
				documentInfo.count = documentCount;
				documentInfo.pathList = documentFiles;	
			}
			if (callback != null)
			{
				((ScanFragment)callback).fileResult = documentInfo;
				((ScanFragment)callback).sendStep(4);
			}
		}	


		// The MediaRecord fields are reused: title holds the config name, album the search_path
		// value, artist the app folder, and duration the byte total of all five kinds.
		final MediaRecord result=new MediaRecord();
		result.title = config.get("name");
		result.album = config.get("search_path");
		result.artist = appDir;
		// For example, 1,000 cache bytes plus 2,000 image bytes and nothing else gives a duration
		// of 3,000.
		FileGrouper.formatSize(result.duration = imageSize + audioSize + cacheSize + videoSize + documentSize);
		
		if (callback != null)
		{
			((ScanFragment)callback).handler.obtainMessage(5).sendToTarget();
			if (timer != null)
			{
				timer.cancel();
			}
		}

		return result;
	}


}
