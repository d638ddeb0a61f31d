/*
 * Lets a screen take a photo with the camera or pick one from the gallery, crop it with UCrop, and
 * then either preview and upload it as the user's avatar or upload it as a feedback image.
 * openCamera and openPhotoAlbum first secure the needed runtime permission through XXPermissions
 * and then launch the capture or the picker. The hosting activity must forward its
 * onActivityResult arguments to resultCamera, which routes by request code into startCrop or into
 * uploadImg. The static uri is written by startCamera and read back when the camera result
 * arrives. Uploads compress the image off the main thread, Base64-encode it and report back
 * through EventBus.
 */
package com.elvivia.reader.other.uiUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.elvivia.reader.R;
import com.elvivia.reader.eventbus.RefreshMine;
import com.elvivia.reader.eventbus.RefreshMineListItem;
import com.elvivia.reader.model.FeedBackPhotoBean;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.utils.FileManager;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyOpenCameraAlbum {
    /**
     * 调用摄像头和相册
     */
    //使用相机的 code
    public static final int CAMERA = 1078;
    //选择相册的 code
    public static final int GALLERY = 1077;
    //剪裁头像的code
    public static final int REQUEST_CROP = 1079;
    /**
     * Request code whose result is read as UCrop output and uploaded as a feedback image, with no
     * preview and no avatar event.
     */
    public static final int FeedBackCAMERA = 1080;
    /**
     * Request code handled like GALLERY: the picked image's data Uri is handed to the cropper.
     */
    public static final int FeedBackCAMERA_CROP = 1081;//相册
    /**
     * Output location of the last camera capture, set by startCamera and read by the CAMERA branch
     * of resultCamera instead of the result Intent; a second startCamera before the first result
     * replaces it.
     */
    public static Uri uri;

    /**
     * 相机的入口
     *
     * @param activity
     */
    public static void openCamera(final FragmentActivity activity, int requestCode) {
        // Launches at once when the camera permission is already held; otherwise asks for it and
        // launches only in onGranted when every requested permission was granted.
        if (XXPermissions.isGranted(activity, Permission.CAMERA)) {
            startCamera(activity, requestCode);
        } else {
            XXPermissions.with(activity)
                    .permission(Permission.CAMERA)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                startCamera(activity, requestCode);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // When the user chose never to be asked again no dialog can be shown,
                            // so the app's permission settings page is opened instead; a plain
                            // denial does nothing.
                            if (never) {
                                XXPermissions.startPermissionActivity(activity);
                            }
                        }
                    });
        }
    }

    /**
     * 选择本地图片
     */

    private static void openGallery(FragmentActivity activity, int requestCode) {
        Intent intent;
        // API 33 and later use the system photo picker; older releases pick from the external
        // images table of MediaStore.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }

        // Starts only when some activity can handle the intent, so on a device without a picker
        // the call does nothing instead of throwing ActivityNotFoundException.
        if (intent.resolveActivityInfo(activity.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void openPhotoAlbum(FragmentActivity activity, int requestCode) {
        String permission;
        // Android 13 (TIRAMISU) split media reading into its own permission, so images need
        // READ_MEDIA_IMAGES there and READ_EXTERNAL_STORAGE on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Permission.READ_MEDIA_IMAGES;
        } else {
            permission = Permission.READ_EXTERNAL_STORAGE;
        }
        if (XXPermissions.isGranted(activity, permission)) {
            openGallery(activity, requestCode);
        } else {
            XXPermissions.with(activity)
                    .permission(permission)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                openGallery(activity, requestCode);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            if (doNotAskAgain) {
                                XXPermissions.startPermissionActivity(activity);
                            }
                        }
                    });
        }
    }


    /**
     * Handles results for all five request codes; img gets a preview only in the REQUEST_CROP
     * branch, and isClip decides whether that cropped avatar is uploaded. Cropped output is read
     * with UCrop.getOutput in the REQUEST_CROP and FeedBackCAMERA branches.
     */
    public static void resultCamera(Activity activity, int requestCode, int resultCode, Intent data, ImageView img, boolean isClip) {
        // -1 is Activity.RESULT_OK; a cancelled or failed result of any request code is ignored.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case CAMERA:
                // The photo was written to the location stored in the static uri by startCamera,
                // so that Uri is what gets cropped.
                startCrop(activity, uri);
                break;
            case GALLERY:
            case FeedBackCAMERA_CROP:
                // 剪裁图片
                Uri uri = data.getData();
                // The local uri declared just above shadows the static field, so the stored camera
                // Uri stays unchanged; data must be non-null on this path.
                startCrop(activity, uri);
                break;
            case REQUEST_CROP:
                // 头像设置
                Uri resultUri = UCrop.getOutput(data);
                // With no crop output an empty path is posted so listeners still receive a refresh
                // event.
                if (resultUri == null) {
                    EventBus.getDefault().post(new RefreshMineListItem(""));
                    return;
                }
                File resultFile = uriToFile(resultUri, activity);
                // Any failure while loading the preview, such as a null img or a destroyed
                // activity, is swallowed so the event and upload below still run.
                try {
                    Glide.with(activity).load(resultUri).into(img);
                } catch (Throwable ignored) {
                }
                // The file path is posted on EventBus first; the avatar upload, type 1, starts
                // only when isClip is true.
                if (resultFile != null) {
                    EventBus.getDefault().post(new RefreshMineListItem(resultFile.getPath()));
                    if (isClip)
                        uploadImg(activity, resultFile, 1);
                } else {
                    EventBus.getDefault().post(new RefreshMineListItem(""));
                }
                break;
            case FeedBackCAMERA:
                // 反馈上传图片
                Uri resultUri2 = UCrop.getOutput(data);
                File resultFile2 = uriToFile(resultUri2, activity);
                // Type 2 sends the file to the feedback image endpoint; this branch expects crop
                // output that uriToFile can resolve to a file.
                uploadImg(activity, resultFile2, 2);
                break;
        }
    }

    /**
     * 调起相机拍照
     */
    public static void startCamera(Activity activity, int requestCode) {
        // 设置图片拍照路径缓存路径
        File fileUri = new File(FileManager.getImgs() + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通过FileProvider创建一个content类型的Uri
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", fileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(fileUri);
        }
        // EXTRA_OUTPUT makes the camera write the full-size image to uri rather than return a
        // small thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 调起剪切图片
     */
    private static void startCrop(Activity activity, @NonNull Uri uri) {
        // The cropped image goes to a new .jpg in the app cache directory, named by the current
        // time in milliseconds and passed to UCrop as a file Uri.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg")));
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(false);
        // Free-style crop lets the user drag the crop frame to any aspect ratio.
        options.setFreeStyleCropEnabled(true);
        // UCrop takes one gesture set per tab of its screen: scaling, rotation, and all gestures
        // for the third.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        // This later call overrides the false set above, so the bottom control bar ends up hidden.
        options.setHideBottomControls(true);
        options.setToolbarTitle("");
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.black));
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.black));
        options.setToolbarWidgetColor(ContextCompat.getColor(activity, R.color.white));
        uCrop.withOptions(options);
        uCrop.start(activity);
    }

    public static void uploadImg(Activity activity, File file, int type) {
        // Compression runs on a new background thread; the wait dialog and the network request are
        // moved back to the UI thread with runOnUiThread.
        new Thread(() -> {
            // 压缩后转成 base64 上传
            ImageUtil.Getluban(activity, file.getAbsolutePath(), compressedFile -> {
                // The compressed file is Base64-encoded and prefixed as a JPEG data URI, which is
                // the value sent to the server.
                String image = "data:image/jpeg;base64," + ImageUtil.imageToBase64(compressedFile);
                activity.runOnUiThread(() -> {
                    WaitDialogUtils.showDialog(activity, 1);
                    // Type 1 sets the avatar and posts RefreshMine(3) on success; type 2 uploads a
                    // feedback image and posts the parsed FeedBackPhotoBean. In both the wait
                    // dialog is dismissed on success and on error.
                    if (type == 1) {
                        ReaderParams readerParams = new ReaderParams(activity);
                        readerParams.putExtraParams("avatar", image);
                        String message = readerParams.generateParamsJson();
                        HttpUtils.getInstance().sendRequestRequestParams(activity, "/user/set-avatar", message, new HttpUtils.ResponseListener() {
                            @Override
                            public void onErrorResponse(String error) {
                                WaitDialogUtils.dismissDialog();
                            }

                            @Override
                            public void onResponse(String response) {
                                EventBus.getDefault().post(new RefreshMine(3));
                                WaitDialogUtils.dismissDialog();
                            }
                        });
                    } else if (type == 2) {
                        ReaderParams readerParams = new ReaderParams(activity);
                        readerParams.putExtraParams("image", image);
                        HttpUtils.getInstance().sendRequestRequestParams(activity, "/upload/image", readerParams.generateParamsJson(),
                                new HttpUtils.ResponseListener() {
                                    @Override
                                    public void onErrorResponse(String error) {
                                        WaitDialogUtils.dismissDialog();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        // The response body is parsed with the shared Gson into
                                        // FeedBackPhotoBean and posted on EventBus as is.
                                        FeedBackPhotoBean bean = HttpUtils.getGson().fromJson(response, FeedBackPhotoBean.class);
                                        EventBus.getDefault().post(bean);
                                        WaitDialogUtils.dismissDialog();
                                    }
                                });
                    }

                });
            });
        }).start();
    }

    /**
     * Resolves a crop result Uri to a File on disk: file Uris use their decoded path, checked
     * against MediaStore, and content Uris are looked up by their DATA column. Any other scheme,
     * or no path found, returns null.
     */
    @Nullable
    public static File uriToFile(Uri resultUri, Context context) {
        File resultFile = null;
        if ("file".equals(resultUri.getScheme())) {
            String path = resultUri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                // Selects MediaStore image rows whose DATA column equals the decoded path.
                String selection = "(" + MediaStore.Images.ImageColumns.DATA + "=?)";
                @SuppressLint("Recycle") Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                        selection, new String[]{path}, null);
                int index = 0;
                cur.moveToFirst();
                // If several rows match, the last row's id and path win; with no match, path keeps
                // the decoded file path, so a file MediaStore does not know, such as a cache file,
                // still resolves.
                while (!cur.isAfterLast()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    path = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    cur.moveToNext();
                }
                cur.close();
                if (index != 0) {
                    Uri.parse("content://media/external/images/media/" + index);
                }
            }
            if (path != null) {
                resultFile = new File(path);
            }
        } else if ("content".equals(resultUri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(resultUri, proj, null, null, null);
            String actual_image_path = null;
            // Only the first row is read; an empty cursor leaves the path null and the method
            // returns null.
            if (cursor.moveToFirst()) {
                actual_image_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
            if (actual_image_path != null) {
                resultFile = new File(actual_image_path);
            }
        }
        return resultFile;
    }


}
