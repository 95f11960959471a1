/*
 * Runs one of five background jobs on an AsyncTask, chosen by the kind code fixed at construction:
 * fetching the banner ad list (0), posting a banner report (1), posting an interstitial report
 * (2), fetching the interstitial ad list (3), or saving a bitmap as a JPEG and sharing it (any
 * other kind). doInBackground does the network or file work off the main thread and returns a
 * String or a post-result object, which onPostExecute receives on the main thread and hands to the
 * owner. The untyped fields owner, target and value are reused differently per kind, so whatever a
 * kind reads must be set before execute is called.
 */
package app.market;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.drarilia.fakegpslocationprofessional.MainActivity;

import app.ads.AdManager;
import app.ads.InterstitialPostResult;
import app.ads.TextHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class BackgroundTask extends AsyncTask
{
	// Selects which job this task runs
	public final int kind;

	/**
	 * Per-kind payload: an int array of character codes for posting kinds 1 and 2, the open
	 * HttpsURLConnection during fetches 0 and 3, and the Context that locates the storage folder
	 * for the image job.
	 */
	public Object value;
	/**
	 * The activity for posts and the image job; during fetches it is replaced by the parsed URL.
	 */
	public Object target;
	/**
	 * Receiver of the result: the banner controller, the ad manager, or the progress dialog closed
	 * after an image is saved.
	 */
	public Object owner;

	/**
	 * Banner post (kind 1); the activity serves the network check and resource lookup, and value
	 * starts as an empty code array, so the salt gets no characters from it.
	 */
	public BackgroundTask(MainActivity mainActivity, BannerAdsController controller)
	{
		kind = 1;
		value = new int[]{};
		this.target = mainActivity;
		this.owner = controller;
	}

	/**
	 * Interstitial post (kind 2), set up the same way as the banner post.
	 */
	public BackgroundTask(MainActivity mainActivity, AdManager adManager)
	{
		kind = 2;
		value = new int[]{};
		this.target = mainActivity;
		this.owner = adManager;
	}

	/**
	 * Kind 4 falls to the default branch of every switch; owner, target and value stay null here
	 * yet are read later as the dialog, activity and Context.
	 */
	public BackgroundTask()
	{
		kind = 4;
	}

	/**
	 * Suits the fetch kinds 0 and 3, whose owner is the controller or manager and whose target is
	 * filled with the URL in doInBackground.
	 */
	public BackgroundTask(Object owner, int kind)
	{
		this.kind = kind;
		this.owner = owner;
		this.target = null;
	}

	/**
	 * Runs on the main thread with doInBackground's return value and routes it by kind.
	 */
	@Override
	public final void onPostExecute(Object result)
	{
		String prefs;
		switch (this.kind)
		{
			case 0:
				prefs = (String) result;
				BannerAdsController controller = (BannerAdsController) this.owner;
				// A null or empty body counts as a failed fetch: the current ads are dropped, the
				// failure handler runs, and nothing is stored.
				if (prefs == null || prefs.length() <= 0)
				{
					controller.currentAds = null;
					controller.onLoadFailed();
					break;
				}
				// The fetch time and raw JSON are stored before parsing; commit writes
				// synchronously, so the text is saved even if parseAds throws.
				controller.cache.setLastUpdate(System.currentTimeMillis());
				SharedPreferences.Editor editor = controller.cache.preferences.edit();
				editor.putString("AdsBanner.json", prefs);
				editor.commit();
				controller.parseAds(prefs);
				break;

			case 1:
				boolean bannerPosted = ((BannerPostResult) result).success;
				BannerAdsController bannerController = (BannerAdsController) this.owner;
				// Both branches make the same call, so the outcome of the post changes nothing on
				// the main thread.
				if (bannerPosted)
				{
					bannerController.getClass();
					break;
				}
				bannerController.getClass();
				break;

			case 2:
				boolean interstitialPosted = ((InterstitialPostResult) result).success;
				AdManager interstitialManager = (AdManager) this.owner;
				if (interstitialPosted)
				{
					interstitialManager.getClass();
					break;
				}
				interstitialManager.getClass();
				break;

			case 3:
				prefs = (String) result;
				AdManager adManager = (AdManager) this.owner;
				if (prefs == null || prefs.length() <= 0)
				{
					adManager.currentAds = null;
					adManager.onLoadFailed();
					break;
				}
				// Same flow as kind 0, but the interstitial JSON goes under its own key so the two
				// caches never overwrite each other.
				adManager.cache.setLastUpdate(System.currentTimeMillis());
				SharedPreferences.Editor edit = ((SharedPreferences) adManager.cache.preferences).edit();
				edit.putString("AdsInterstitial.json", prefs);
				edit.commit();
				adManager.parseAds(prefs);
				break;

			default:
				prefs = (String) result;
				ProgressDialog progressDialog = (ProgressDialog) this.owner;
				// The dialog is closed before anything else, whether or not the save worked.
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				MainActivity mainActivity = (MainActivity) this.target;
				mainActivity.getClass();
				// no path means the picture could not be saved: nothing is shared
				if (prefs == null) break;
                File file = new File(prefs);
                Uri uri = null;
                // A FileProvider content URI is preferred; if getUriForFile throws, for example
                // because the file lies outside the provider's paths, the raw path is parsed
                // instead.
                try {
                    String uriString = (mainActivity.getPackageName() + ".fileprovider");
                    uri = FileProvider.getUriForFile(mainActivity, uriString, file);
                } catch (Exception e) {}
                if (uri == null) uri = Uri.parse(prefs);
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(1);
                // The URI is also carried as ClipData alongside EXTRA_STREAM, so the grant flag
                // added above covers it.
                shareIntent.setClipData(ClipData.newRawUri("", uri));
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, mainActivity.getString(2131886422));
                // If the address label still shows one particular resource string, a fixed message
                // is sent; otherwise the shown address is wrapped between two other resource
                // strings.
                String info = mainActivity.addressView.getText().equals(mainActivity.getString(2131886425)) ? mainActivity.getString(2131886420) : (( new String(mainActivity.getString(2131886418))) + mainActivity.addressView.getText() + mainActivity.getString(2131886419));
                shareIntent.putExtra(Intent.EXTRA_TEXT, info);
                List<ResolveInfo> resInfoList = mainActivity.getPackageManager().queryIntentActivities(shareIntent, 65536);
                // Each app able to take the share gets read and write permission on the URI
                // explicitly, on top of the intent flag.
                for (final ResolveInfo resInfo : resInfoList) {
                    String packageName = resInfo.activityInfo.packageName;
                    mainActivity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // Any failure to open the chooser is swallowed, so it cannot crash the activity.
                try {
                    String title = mainActivity.getString(2131886416);
                    mainActivity.startActivity(Intent.createChooser(shareIntent, title));
                } catch (Exception e) {
                }
                break;
		}
	}

	@Override
	public void onPreExecute()
	{
		// Every kind defers to AsyncTask's default, which does no work.
		switch (this.kind)
		{
			case 0:
				super.onPreExecute();
				break;

			case 1:
				super.onPreExecute();
				break;

			case 2:
				super.onPreExecute();
				break;

			case 3:
				super.onPreExecute();
				break;

			default:
				super.onPreExecute();
				break;
		}
	}

	/**
	 * Runs on a worker thread: returns the body for fetches, a post result for kinds 1 and 2, and
	 * the saved path for the image job, with null for failed fetches and saves.
	 */
	@Override
	public final Object doInBackground(Object[] args)
	{
		switch (this.kind)
		{
			case 0:
				// Only the first argument is used, as the list address; the parsed URL is kept in
				// target.
				String ads = ((String[]) args)[0];
				try {
					this.target = new URL(ads);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					return null;
				}
				// If getInstance fails the context stays null, init then throws and is ignored,
				// and the connection keeps its default socket factory.
				SSLContext sSLContext = null;
				try {
					sSLContext = SSLContext.getInstance("");
				} catch (Exception ignored) {
				}
				try {
					sSLContext.init(null, null, new SecureRandom());
				} catch (Exception ignored) {
				}
				try {
					// The connection is kept in value so the finally block can disconnect it;
					// reads time out after 15 s, connects after 10 s.
					this.value = (HttpsURLConnection) ((URL) this.target).openConnection();
					if (sSLContext != null) {
						((HttpsURLConnection) this.value).setSSLSocketFactory(sSLContext.getSocketFactory());
					}
					((HttpsURLConnection) this.value).setReadTimeout(15000);
					((HttpsURLConnection) this.value).setConnectTimeout(10000);
				} catch (IOException iOException) {
					iOException.printStackTrace();
					return null;
				}
				try {
					// Only status 200 yields a body; lines are joined without their breaks.
					// Another status or an IOException returns null, and disconnect runs in every
					// case.
					if (((HttpsURLConnection) this.value).getResponseCode() == 200) {
						InputStream inputStream = ((HttpsURLConnection) this.value).getInputStream();
						InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
						BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
						StringBuilder stringBuilder = new StringBuilder();
						while (true) {
							String line = bufferedReader.readLine();
							if (line == null) {
								break;
							}
							stringBuilder.append(line);
						}
						return stringBuilder.toString();
					}
				} catch (IOException iOException2) {
					iOException2.printStackTrace();
				} finally {
					((HttpsURLConnection) this.value).disconnect();
				}
				return null;

			case 1:
				BannerPostResult result1;
				// The arguments are copied into a String array; the first is the JSON body, and a
				// null one gives status -4 with no request made.
				String[] adsParams = java.util.Arrays.copyOf(args, args.length, String[].class);
				if (adsParams[0] != null) {
					MainActivity mainActivity = (MainActivity) this.target;
					// Connectivity is checked only when the network-state permission is granted;
					// offline gives status -1 without trying, and without the permission the post
					// is attempted anyway.
					if (mainActivity.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0) {
						NetworkInfo networkInfo = ((ConnectivityManager) mainActivity.getSystemService("connectivity")).getActiveNetworkInfo();
						if (networkInfo == null || !networkInfo.isConnected()) {
							return new BannerPostResult(-1, adsParams[0], false);
						}
					}
					String url = TextHelper.decode("") + TextHelper.decode("");
					MessageDigest messageDigest = null;
					try {
						messageDigest = MessageDigest.getInstance("");
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					BigInteger bigInteger = null;
					try {
						// The digest covers the body bytes, then the resource string or literal,
						// then the code array read backwards from its second-to-last element, then
						// the char with code 82. With codes {97, 98, 99}, i starts at 1 and
						// appends 98 then 97.
						messageDigest.update(adsParams[0].getBytes("utf-8"));
						// Salted digest sent as the request's payload header
						long diff = System.currentTimeMillis() - 123456L;
						String string = "SALT_PLACEHOLDER";
						if (diff > 0) {
							string = mainActivity.getResources().getString(2131886110);
						}
						StringBuilder stringBuilder = new StringBuilder();
						stringBuilder.append(string);
						StringBuffer stringBuffer = new StringBuffer();
						int[] codes = (int[]) this.value;
						for (int i = codes.length - 2; i >= 0; i--) {
							stringBuffer.append((char) codes[i]);
						}
						stringBuilder.append(stringBuffer.toString());
						stringBuilder.append((char) Integer.parseInt("82"));
						byte[] array = messageDigest.digest(stringBuilder.toString().getBytes("utf-8"));
						// Signum 1 reads the digest bytes as a non-negative number.
						bigInteger = new BigInteger(1, array);
					} catch (UnsupportedEncodingException ignored) {
					}
					String format = bigInteger != null ? String.format("", bigInteger) : null;
					SSLContext sSLContext2 = null;
					try {
						sSLContext2 = SSLContext.getInstance("");
					} catch (Exception ignored) {
					}
					try {
						sSLContext2.init(null, null, new SecureRandom());
					} catch (Exception ignored) {
					}
					// Any exception during the request leaves this false; only a 2xx status counts
					// as posted.
					boolean successfulConnection = false;
					try {
						HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
						if (sSLContext2 != null) {
							connection.setSSLSocketFactory(sSLContext2.getSocketFactory());
						}
						connection.setDoOutput(true);
						connection.setRequestMethod("POST");
						connection.setRequestProperty("Content-Type", "application/json");
						connection.setRequestProperty("payload", format);
						connection.setDoOutput(true);
						OutputStream outputStream = connection.getOutputStream();
						byte[] bytes = adsParams[0].getBytes("utf-8");
						outputStream.write(bytes, 0, bytes.length);
						outputStream.flush();
						outputStream.close();
						int responseCode = connection.getResponseCode();
						if (responseCode >= 200 && responseCode < 300) {
							successfulConnection = true;
						}
					} catch (Exception ignored) {
					}
					// Status 0 on success and -2 on a failed attempt; the posted body travels back
					// in the result either way.
					result1 = new BannerPostResult(successfulConnection ? 0 : -2, adsParams[0], successfulConnection);
				} else {
					result1 = new BannerPostResult(-4, "", false);
				}
				return result1;

			case 2:
				InterstitialPostResult result;
				// Same protocol as kind 1 for interstitial reports, but the argument array is cast
				// rather than copied.
				String[] postParams = (String[]) args;
				if (postParams[0] != null) {
					MainActivity mainActivity = (MainActivity) this.target;
					if (mainActivity.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0) {
						NetworkInfo networkInfo = ((ConnectivityManager) mainActivity.getSystemService("connectivity")).getActiveNetworkInfo();
						if (networkInfo == null || !networkInfo.isConnected()) {
							return new InterstitialPostResult(-1, postParams[0], false);
						}
					}
					String url = TextHelper.decode("", "") + TextHelper.decode("", "");
					MessageDigest messageDigest = null;
					try {
						messageDigest = MessageDigest.getInstance("");
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					BigInteger bigInteger = null;
					try {
						messageDigest.update(postParams[0].getBytes("utf-8"));
						// Salted digest sent as the request's payload header
						String salt = "SALT_PLACEHOLDER";
						// The resource string replaces the literal salt whenever the clock reads
						// past the subtracted offset.
						if (System.currentTimeMillis() - 123456L > 0L) {
							salt = mainActivity.getResources().getString(2131886110);
						}
						StringBuilder stringBuilder = new StringBuilder();
						stringBuilder.append(salt);
						StringBuffer stringBuffer = new StringBuffer();
						int[] codes = (int[]) this.value;
						for (int i = codes.length - 2; i >= 0; --i) {
							stringBuffer.append((char) codes[i]);
						}
						stringBuilder.append(stringBuffer.toString());
						stringBuilder.append((char) Integer.parseInt("82"));
						byte[] digest = messageDigest.digest(stringBuilder.toString().getBytes("utf-8"));
						bigInteger = new BigInteger(1, digest);
					} catch (UnsupportedEncodingException ignored) {
						;
					}
					String payload = null;
					if (bigInteger != null) {
						payload = String.format("", bigInteger);
					}
					SSLContext postContext = null;
					try {
						postContext = SSLContext.getInstance("");
					} catch (Exception ignored) {
						;
					}
					try {
						postContext.init(null, null, new SecureRandom());
					} catch (Exception ignored) {
						;
					}
					boolean posted = false;
					try {
						HttpsURLConnection connection = (HttpsURLConnection) (new URL(url)).openConnection();
						if (postContext != null) {
							connection.setSSLSocketFactory(postContext.getSocketFactory());
						}

						connection.setDoOutput(true);
						connection.setRequestMethod("POST");
						connection.setRequestProperty("Content-Type", "application/json");
						connection.setRequestProperty("payload", payload);
						connection.setDoOutput(true);
						OutputStream outputStream = connection.getOutputStream();
						byte[] bytes = postParams[0].getBytes("utf-8");
						outputStream.write(bytes, 0, bytes.length);
						outputStream.flush();
						outputStream.close();
						int responseCode = connection.getResponseCode();
						if (responseCode >= 200 && responseCode < 300) {
							posted = true;
						} else {
							posted = false;
						}
					} catch (Exception ignored) {
						;
					}

					// Status codes match kind 1: 0 posted, -2 failed, -1 offline, -4 no body.
					int status;
					if (posted) {
						status = 0;
					} else {
						status = -2;
					}

					result = new InterstitialPostResult(status, postParams[0], posted);
				} else {
					result = new InterstitialPostResult(-4, "", false);
				}
				return result;

			case 3:
				// Interstitial list fetch, with the same steps as kind 0, including the 200-only
				// rule and the disconnect in finally.
				String interstitialUrl = ((String[]) args)[0];
				try {
					this.target = new URL(interstitialUrl);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					return null;
				}

				SSLContext tlsContext = null;
				try {
					tlsContext = SSLContext.getInstance("");
				} catch (Exception ignored) {
					;
				}

				try {
					tlsContext.init(null, null, new SecureRandom());
				} catch (Exception ignored) {
					;
				}

				try {
					this.value = (HttpsURLConnection) ((URL) this.target).openConnection();
					if (tlsContext != null) {
						((HttpsURLConnection) this.value).setSSLSocketFactory(tlsContext.getSocketFactory());
					}

					((HttpsURLConnection) this.value).setReadTimeout(15000);
					((HttpsURLConnection) this.value).setConnectTimeout(10000);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}

				try {
					if (((HttpsURLConnection) this.value).getResponseCode() == 200) {
						InputStream inputStream = ((HttpsURLConnection) this.value).getInputStream();
						InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
						BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
						StringBuilder stringBuilder = new StringBuilder();

						String line;
						while ((line = bufferedReader.readLine()) != null) {
							stringBuilder.append(line);
						}

						return stringBuilder.toString();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					((HttpsURLConnection) this.value).disconnect();
				}

				return null;

			default:
				// The first bitmap is saved under a name made of a resource prefix, a formatted
				// current date and ".jpg".
				Bitmap bitmap = ((Bitmap[]) args)[0];
				Context context = (Context) this.value;
				String prefix = context.getString(2131886417);
				String timestamp = (new SimpleDateFormat("")).format(new Date());
				StringBuilder nameBuilder = new StringBuilder();
				nameBuilder.append(prefix);
                nameBuilder.append(timestamp);
                nameBuilder.append(".jpg");
				String fileName = nameBuilder.toString();
                File externalDir = null;
				// App-specific external storage is used when mounted; if it is unmounted or
				// getExternalFilesDir returns null, internal files storage is used.
				if ("mounted".equals(Environment.getExternalStorageState())) {
					externalDir = context.getExternalFilesDir((String) null);
				}

				File directory = externalDir;
				if (externalDir == null) {
					directory = context.getFilesDir();
				}

				File targetDir = directory;
				// The mkdirs result is ignored since the folder may already exist; the .nomedia
				// marker keeps media scanners from indexing the images, and failing to create it
				// is not fatal.
				targetDir.mkdirs();
                File noMedia;
			         noMedia = new File(targetDir, ".nomedia");
				try {
					noMedia.createNewFile();
				} catch (IOException ignored) {
					;
				}

                File imageFile;
			         imageFile = new File(targetDir, fileName);
				// A file that already has this name is not rewritten and its path is returned as
				// is, so two saves producing the same name share one file.
				if (!imageFile.exists()) {
					try {
						FileOutputStream stream = new FileOutputStream(imageFile);
						Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
						// Quality is 95 of 100; a false return is turned into an exception so the
						// same cleanup path deletes the file.
						boolean written = bitmap.compress(format, 95, stream);
						stream.close();
						if (!written) throw new IOException("the JPEG could not be written");
					} catch (Exception ignored) {
						// a partial file is removed, and no path is shared
						imageFile.delete();
						return null;
					}
				}

				return imageFile.getAbsolutePath();
		}
	}

}
