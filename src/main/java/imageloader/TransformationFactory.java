package imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public interface TransformationFactory {
    /**
     * create
     *
     * @param context context
     * @return Transformation
     */
    Transformation<Bitmap> create(Context context);
}
