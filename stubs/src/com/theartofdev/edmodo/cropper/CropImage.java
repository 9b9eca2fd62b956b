// Stand-in for Android-Image-Cropper 2.8.x (com.theartofdev.edmodo.cropper.CropImage), written from the app's
// callers: CropImage.activity() builds the options of a crop and start(activity) opens CropImageActivity, which
// lets the user pick an image and crop it; the result comes back to onActivityResult with request code 203
// (RESULT_OK, or 204 on error) and is read with CropImage.getActivityResult(data).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    /** The options of one crop, handed to CropImageActivity in its intent. */
    public static final class ActivityBuilder {
        private final Uri source;
        private final Bundle options = new Bundle();

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.putString("guidelines", guidelines.name());
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allowRotation) {
            options.putBoolean("allowRotation", allowRotation);
            return this;
        }

        public ActivityBuilder setAllowFlipping(boolean allowFlipping) {
            options.putBoolean("allowFlipping", allowFlipping);
            return this;
        }

        /** The saved image is resized to fit inside this size. */
        public ActivityBuilder setRequestedSize(int reqWidth, int reqHeight) {
            options.putInt("requestedWidth", reqWidth);
            options.putInt("requestedHeight", reqHeight);
            return this;
        }

        public ActivityBuilder setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
            options.putInt("minResultWidth", minCropResultWidth);
            options.putInt("minResultHeight", minCropResultHeight);
            return this;
        }

        public ActivityBuilder setMaxCropResultSize(int maxCropResultWidth, int maxCropResultHeight) {
            options.putInt("maxResultWidth", maxCropResultWidth);
            options.putInt("maxResultHeight", maxCropResultHeight);
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            options.putCharSequence("cropButtonTitle", title);
            return this;
        }

        public Intent getIntent(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, options);
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The result put in CropImageActivity's result intent. */
    public static final class ActivityResult extends CropImageView.CropResult implements Parcelable {

        public ActivityResult(Uri uri, Exception error) {
            super(uri, error);
        }

        private ActivityResult(Parcel in) {
            super((Uri) in.readParcelable(Uri.class.getClassLoader()), (Exception) in.readSerializable());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(getUri(), flags);
            dest.writeSerializable(getError());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
