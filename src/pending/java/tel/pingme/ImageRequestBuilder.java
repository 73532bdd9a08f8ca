package tel.pingme;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.d_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.j_2;
import com.bumptech.glide.k_2;

import h2.e_2;

import java.io.File;

/**
 * Every override only calls the superclass and casts the result, so chained calls keep this
 * builder type and no behaviour is added. Each cast holds only while the superclass returns this
 * object or one of this runtime class; otherwise the call throws ClassCastException.
 */
public class ImageRequestBuilder<TranscodeType> extends i_2<TranscodeType> {
    /**
     * Package-private, so only code in tel.pingme can create it; ImageRequestManager.c does so for
     * every resource class.
     */
    ImageRequestBuilder(d_2 glide, j_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> b(h2.a_2<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.b(requestOptions);
    }

    /**
     * The cast assumes the copy made by the superclass keeps this runtime class.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> g(com.bumptech.glide.load.engine.j_2 strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.g(strategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> P() {
        return (ImageRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> A0(e_2<TranscodeType> listener) {
        return (ImageRequestBuilder<TranscodeType>) super.A0(listener);
    }

    /**
     * B0, C0 and E0 sit beside D0(Object); overloads are chosen by static type, so an Object
     * reference holding a String still goes to D0.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> B0(File model) {
        return (ImageRequestBuilder<TranscodeType>) super.B0(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> C0(Integer model) {
        return (ImageRequestBuilder<TranscodeType>) super.C0(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> D0(Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.D0(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> E0(String model) {
        return (ImageRequestBuilder<TranscodeType>) super.E0(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> T(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.T(width, height);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> V(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.V(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> W(g_2 priority) {
        return (ImageRequestBuilder<TranscodeType>) super.W(priority);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> N() {
        return (ImageRequestBuilder<TranscodeType>) super.N();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> O() {
        return (ImageRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> i(com.bumptech.glide.load.resource.bitmap.j_2 strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.i(strategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> h0(p1.g_2<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.h0(transformation);
    }

    /**
     * The value type Y is tied to the option's type parameter, so a mismatched value fails to
     * compile.
     */
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> b0(p1.d_2<Y> option, Y y) {
        return (ImageRequestBuilder<TranscodeType>) super.b0(option, y);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> h() {
        return (ImageRequestBuilder<TranscodeType>) super.h();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> e0(boolean value) {
        return (ImageRequestBuilder<TranscodeType>) super.e0(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> f(Class<?> c) {
        return (ImageRequestBuilder<TranscodeType>) super.f(c);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> m0(e_2<TranscodeType> listener) {
        return (ImageRequestBuilder<TranscodeType>) super.m0(listener);
    }

    /**
     * The wildcard accepts transition options for TranscodeType or any supertype of it.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> H0(k_2<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequestBuilder<TranscodeType>)super.H0(transitionOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> c0(p1.c_2 value) {
        return (ImageRequestBuilder<TranscodeType>)super.c0(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> l0(boolean skip) {
        return (ImageRequestBuilder<TranscodeType>)super.l0(skip);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> d0(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>)super.d0(sizeMultiplier);
    }
}
