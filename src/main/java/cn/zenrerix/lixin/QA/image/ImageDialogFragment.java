/*
 * Offers two choices in a list dialog and starts the camera or the gallery through the callback
 * fragment, so the result arrives in that fragment's onActivityResult under request 196 or 195.
 * For the camera, it first creates an empty jpg in the public Pictures folder and passes that
 * file's FileProvider Uri to the capture app. The caller then reads the photo from
 * getCameraFile().
 */
package cn.zenrerix.lixin.QA.image;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Lets the user take a photo (request 196, written to getCameraFile()) or pick one from the
 * gallery (request 195, a content Uri in the result). Results go to the callback fragment.
 */
public class ImageDialogFragment extends DialogFragment {
    /**
     * Must be set before a choice is tapped, because both launch methods call it without a null
     * check.
     */
    private Fragment callbackFragment;
    private File cameraFile;

    public void setCallbackFragment(Fragment callbackFragment) {
        this.callbackFragment = callbackFragment;
    }

    /**
     * Null until takePhoto has created the file.
     */
    public File getCameraFile() {
        return cameraFile;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first item, the camera; any other index opens the
                        // gallery.
                        if (which == 0) {
                            takePhoto();
                        } else {
                            openGallery();
                        }
                    }
                })
                .create();
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        callbackFragment.startActivityForResult(intent, 195);
    }

    private void takePhoto() {
        try {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The result of mkdirs is ignored; if the folder is still missing, createTempFile
            // throws and the camera is not started.
            folder.mkdirs();
            cameraFile = File.createTempFile("qaTakeImage", ".jpg", folder);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(getActivity(), "cn.zenrerix.lixin.FileProvider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write to a Uri it did not create.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        callbackFragment.startActivityForResult(intent, 196);
    }
}
