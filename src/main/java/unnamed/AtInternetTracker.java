/*
 * Sends page impressions and media play/stop events to AT Internet, configured from the app's
 * manifest meta-data. The constructor reads subdomains, site id, level2, page date and chapter
 * prefix, and builds the shared tracker and one media player only when both the subdomain and the
 * site id are present. Each send method first checks isReady, so it does nothing when the tracker
 * or the page date is missing. Impression ids are the decimal form of a polynomial hash over the
 * page date, chapter path and page name, so the same page and date always give the same id.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.LiveVideo;
import com.atinternet.tracker.MediaPlayer;
import com.atinternet.tracker.Tracker;
import com.atinternet.tracker.Video;

import java.util.HashMap;
import org.apache.commons.lang3.StringUtils;

public class 		AtInternetTracker {
	public static final String	TAG				= "on";
	/**
	 * Part of every impression id; while it is null, isReady refuses every send.
	 */
	public String							pixelPageDate	= null;
	public Tracker 							tracker;
	public MediaPlayer mediaPlayer;
	/**
	 * Bundle.getInt returns 0 when the key is absent, so this is 0 rather than null once the
	 * constructor gets past the meta-data check.
	 */
	public Integer							level2			= null;
	public Video 							video;
	public LiveVideo liveVideo;
	public String							chapterPrefix	= null;

	/**
	 * Identifiers longer than this are cut to three 32-char windows, which is 96 chars in total.
	 */
	public int hashThreshold = 96;

	public AtInternetTracker(Application context) {
		try {
			Bundle	data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData;
			// Returning here leaves tracker and mediaPlayer null, so every later send is cancelled
			// by isReady.
			if (data == null) {
				Logger.warn(TAG, "missing meta-data in AndroidManifest.xml");
				return;
			}

			final String attableLink = data.getString("atinternet.subdomain");
			if (StringUtils.isEmpty(attableLink)) {
				Logger.warn(TAG, "missing value for atinternet.subdomain");
			}
			final String attableLinkSSL = data.getString("atinternet.subdomain.secure");
			if (StringUtils.isEmpty(attableLinkSSL)) {
				Log.w(TAG, "no value for atinternet.subdomain.secure (optional) -> use http subdomain");
			}
			// The site id is stored as an int and turned into text; when the key is absent it
			// stays null and no tracker is built.
			final String attSiteid = data.containsKey("atinternet.siteid") ? String.valueOf(data.getInt("atinternet.siteid")) : null;
			if (StringUtils.isEmpty(attSiteid)) {
				Logger.warn(TAG, "missing value for atinternet.siteid");
			}
			final String attSubSite = data.getString("atinternet.subsite");
			if (StringUtils.isEmpty(attSubSite)) {
				Logger.warn(TAG, "no value for atinternet.subsite (optional)");
			}
			pixelPageDate = data.getString("atinternet.pixelpagedate");
			if (StringUtils.isEmpty(pixelPageDate)) {
				Logger.warn(TAG, "missing value for atinternet.pixelpagedate");
			}

			level2 = data.getInt("atinternet.level2");
			chapterPrefix = data.getString("atinternet.chapter.prefix");

			// Secure mode is off unless the manifest sets it explicitly.
			boolean	useSecureConnection = data.getBoolean("atinternet.subdomain.useSecureConnection", false);
			// Tracker
			if ( StringUtils.isNotEmpty(attableLink) && StringUtils.isNotEmpty(attSiteid)) {
				// Secure is true only when the flag is set and an SSL subdomain exists; otherwise
				// secure is false, although logSSL is still passed and may be null.
				if ( useSecureConnection && StringUtils.isNotEmpty(attableLinkSSL)) {
					tracker = ATInternet.getInstance().getTracker("defaultTracker", new HashMap<String, Object>() {{
						put("log", attableLink);
						put("logSSL", attableLinkSSL);
						put("site", attSiteid);
						put("secure", true);
					}});
				} else {
					tracker = ATInternet.getInstance().getTracker("defaultTracker", new HashMap<String, Object>() {{
						put("log", attableLink);
						put("logSSL", attableLinkSSL);
						put("site", attSiteid);
						put("secure", false);
					}});
				}
				// The player exists only together with the tracker, so the player methods depend
				// on isReady's tracker check before using it.
				mediaPlayer = tracker.Players().add();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(TAG, "can not happen as packagename is retrieved from application", e);
		}
	}

	/**
	 * Base-257 rolling hash that works in 32-bit int overflow arithmetic. Example: length 10 gives
	 * limit 10 & -4 = 8, so two four-char steps cover chars 0 to 7, two single-char steps cover
	 * chars 8 and 9, and the result is then shifted by 10.
	 */
	public final int hashWords(final String string, final int length, final int seed) {
		int	threshold	= hashThreshold;
		int	i	= 0;
		int	hash;
		if (length <= threshold) {
			int	limit	= length & -4;
			hash = seed;
			for (; i < limit; i += 4) {
				hash = mixFourChars(hash, string, i);
			}
			for (; i < length; i++) {
				hash = mixChar(hash, string, i);
			}
		} else {
			// Samples the first, middle and last 32 chars, which needs length of at least 32;
			// computeHash never reaches this branch because it passes at most 96.
			hash = seed;
			for (; i < 32; i += 4) {
				hash = mixFourChars(hash, string, i);
			}
			int	mid		= (length >> 1) - 16;
			int	limit	= mid + 32;
			for (i = mid; i < limit; i += 4) {
				hash = mixFourChars(hash, string, i);
			}
			for (i = length - 32; i < length; i += 4) {
				hash = mixFourChars(hash, string, i);
			}
		}
		// Adds a copy of the hash shifted left by the seed's low five bits, so equal strings
		// hashed with different seeds give different results.
		hash += (hash << (seed & 31));
		return hash;
	}

	// factors are powers of 257 (the first one wrapped to 32 bits)
	public final int mixFourChars(final int hash, final String string, final int index) {
		return hash * 67503105 + string.charAt(index) * 16974593 + string.charAt(index + 1) * 66049
				+ string.charAt(index + 2) * 257 + string.charAt(index + 3);
	}

	/**
	 * One step of the same polynomial; four calls in a row give the same result as one
	 * mixFourChars call.
	 */
	public final int mixChar(final int hash, final String string, final int index) {
		return hash * (256 + 1) + string.charAt(index);
	}

	/**
	 * The original length is the seed. Example: length 200 gives offset 100 - 16 = 84, so uid is
	 * chars 0 to 32, 84 to 116 and 168 to 200, which is 96 chars hashed as length 96 with seed
	 * 200.
	 */
	public final int	computeHash(final String identifier) {
		final int	identifierLength;
		identifierLength = identifier.length();
		String	uid = identifier;
		int	length	= identifierLength;
		if (length > hashThreshold) {
			int	offset = (length >> 1) - 16;
			uid = uid.substring(0, 32) + uid.substring(offset, offset + 32) +
					uid.substring(length - 32, length);
			length = hashThreshold;
		}
		return hashWords(uid, length, identifierLength);
	}

	public final boolean isReady() {
		if (tracker == null) {
			Logger.warn(TAG,"can not send impression, as attag is not initialized");
			return false;
		}
		if (pixelPageDate == null) {
			Logger.warn(TAG,"can not send impression, as pixelPageDate is not set");
			return false;
		}
		return true;
	}

	/**
	 * Example: prefix "news", chapter "sport", page "home" and date "d" give path
	 * "news::sport::home" and identifier "d-news::sport::home::home". A blank chapter leaves just
	 * the prefix.
	 */
	public void sendImpression(final String chapter, final String page) {
		if (!isReady()) {
			Logger.warn(TAG,"cancel sendImpression");
			return;
		}
		String	chapterWithPrefix;
		if (StringUtils.isNotBlank(chapterPrefix)) {
			if (StringUtils.isBlank(chapter)) {
				chapterWithPrefix = chapterPrefix;
			} else {
				chapterWithPrefix = chapterPrefix + "::" + chapter;
			}
		} else {
			chapterWithPrefix = chapter;
		}
		String	path = chapterWithPrefix + "::" + page;
		String identifier = pixelPageDate + "-" + path + "::" + page;

		String impressionId = String.valueOf(computeHash(identifier));

		// The hash id names the screen and the path goes along with it; level2 is attached before
		// the dispatch sends it.
		tracker.Screens().add(impressionId, path).setLevel2(level2);
		Logger.info(TAG,"send impression:>" + impressionId + " pc:>" + path + " pg:>" + page + " pd:>" + pixelPageDate);
		tracker.dispatch();
	}

	/**
	 * Play creates a new live video and sends play with a one-entry map keyed 0. Stop acts only
	 * while a live video is held: it clears both media lists and both fields.
	 */
	public void sendLivePlayerImpression(boolean play, String site_chapter) {
		if (!isReady()) {
			Logger.warn(TAG,"cancel sendPlayerImpression");
			return;
		}
		if (play){
			liveVideo = mediaPlayer.LiveVideos().add(site_chapter).setMediaLevel2(level2);
			final SparseIntArray dict = new SparseIntArray();
			dict.append(0, 15);
			liveVideo.sendPlay(dict);

		} else {

			if (liveVideo !=null ){
				mediaPlayer.Videos().removeAll();
				mediaPlayer.LiveVideos().removeAll();
				liveVideo.sendStop();
				video = null;
				liveVideo = null;
			}
		}
		Logger.info(TAG,"send sendPlayerImpression:>" + site_chapter);
		Logger.info(TAG,"send sendPlayerImpression level2:"+ level2);

	}


	public void sendVideoPlayerImpression(boolean play, String site_chapter, Integer clipId) {
		if (!isReady()) {
			Logger.warn(TAG,"cancel sendPlayerImpression");
			return;
		}
		if (play){
			// Same flow as the live method, but the clip id is also given and a stop needs a
			// current video; unlike the live method, this one dispatches at the end.
			video = mediaPlayer.Videos().add(site_chapter, clipId).setMediaLevel2(level2);
			final SparseIntArray dict = new SparseIntArray();
			dict.append(0, 15);
			video.sendPlay(dict);

		} else {

			if (video !=null ){
				mediaPlayer.Videos().removeAll();
				mediaPlayer.LiveVideos().removeAll();
				video.sendStop();
				video = null;
				liveVideo = null;
			}
		}
		Logger.info(TAG,"send sendPlayerImpression:>" + site_chapter);
		Logger.info(TAG,"send sendPlayerImpression level2:"+ level2);
		tracker.dispatch();

	}
}
