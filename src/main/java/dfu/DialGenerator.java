/*
 * Builds a custom watch-face file. drawDial or drawDialWithCorners renders a background and a
 * preview bitmap for the current FcShape, and generateDial writes them with the SDK's DialWriter
 * on an IO thread, reporting the path or an error through DialCallback on the main thread. A shape
 * has to be set first through updateShape or createRectShape, since the draw methods read it
 * without a null check. lcdMode and shapeChosen carry state from one updateShape call to the next.
 */
package dfu;

import android.graphics.Bitmap;
import android.util.Log;

import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcShape;
import com.pritezo.fitcloud.sdk.v2.utils.dial.DialDrawer;
import com.pritezo.fitcloud.sdk.v2.utils.dial.DialWriter;

import app.core.AppContext;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

public class DialGenerator {

    public FcShape shape;
    public boolean shapeChosen = false;
    public Disposable writeDisposable;
    /**
     * volatile makes a write from one thread visible to updateShape on another.
     */
    public volatile int lcdMode = 1;

    public void generateDial(String dialPath, String tempPath,Bitmap[] toInsert,final DialCallback callback) {
        Single<String> pathObservable = Single.just(dialPath);
        Single<Bitmap[]> backgroundObservable = Single.just(toInsert);

        // zip only pairs two ready values; the DialWriter is built when the chain runs on the IO
        // thread, not during this call.
        writeDisposable = Single.zip(pathObservable, backgroundObservable, new BiFunction<String, Bitmap[],DialWriter>() {
            @Override
            public DialWriter apply(String path, Bitmap[] bitmaps) throws Exception {
                // bitmaps[0] is the background and bitmaps[1] the preview, the order the draw
                // methods fill the array in; the last argument passes the current connection
                // state.
                DialWriter dialWriter = new DialWriter(new File(path), bitmaps[0], bitmaps[1],
                        DialDrawer.Position.TOP, AppContext.getInstance().isConnected());

                File tmpFile = new File(tempPath);
                dialWriter.setCopyFile(tmpFile);
                // length() gives 0 for a file that does not exist, so this logs the temp file as
                // it was before writing.
                Log.v("YHF_TEST","temp = "+tmpFile.getAbsolutePath() + " temp.size()= "+tmpFile.length());

                dialWriter.setAutoScalePreview(true);
                dialWriter.setAutoScaleBackground(true);
                dialWriter.setAutoScalePreview(true);

                return dialWriter;
            }
        }).map(new Function<DialWriter, File>() {
            @Override
            public File apply(DialWriter dialWriter) throws Exception {
                // The disposable is passed so the writer can see cancellation; it is assigned in
                // doOnSubscribe before the work starts.
                return dialWriter.execute(writeDisposable);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Stores the live disposable so a caller can cancel generation through
                        // writeDisposable.
                        writeDisposable = disposable;
                    }
                })
                .subscribe(new Consumer<File>() {
                               @Override
                               public void accept(File file) throws Exception {
                                   AppContext.getInstance().log("tag1", "accept: ");
                                   // Runs on the main thread because of observeOn, so the callback
                                   // can update views.
                                   callback.onSuccess(file.getAbsolutePath());
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                android.util.Log.w("CreateDial Failed", throwable);
                               // Errors from building or running the writer arrive here; the
                               // throwable is logged but not passed to the callback.
                               callback.error();
                            }
                        });
    }

    /**
     * Fills the caller's array in place and returns it, so the array needs at least two slots; the
     * corner count is set on the shared shape and so carries over to later drawDial calls. The
     * preview is drawn at twice the shape width.
     */
    public Bitmap[] drawDialWithCorners(Bitmap[] bitmaps,Bitmap srcBg,Bitmap srcPreview,Bitmap overlay, int corners,int x,int y){
        shape.setCorners(corners);
        bitmaps[0] = DialDrawer.createDialBackground(srcBg, shape, DialDrawer.ScaleType.CENTER_CROP);
        bitmaps[1] = DialDrawer.createDialPreview(srcPreview,overlay,shape,DialDrawer.ScaleType.CENTER_CROP,
                DialDrawer.Position.TOP,shape.getWidth()*2,x,y);
        return bitmaps;
    }

    public Bitmap[] drawDial(Bitmap[] bitmaps,Bitmap srcBg,Bitmap srcPreview,Bitmap overlay,int x,int y){
        bitmaps[0] = DialDrawer.createDialBackground(srcBg, shape, DialDrawer.ScaleType.CENTER_CROP);
        bitmaps[1] = DialDrawer.createDialPreview(srcPreview,overlay,shape, DialDrawer.ScaleType.CENTER_CROP,
                DialDrawer.Position.TOP,shape.getWidth()*2,x,y);
        return bitmaps;
    }

    public void updateShape(int index, int shapeType) {

        shape = FcShape.Companion.createFromLcd(lcdMode);

        // shapeType 0 sets shapeChosen for good, after which every call picks LCD mode 7;
        // otherwise 2 gives mode 1 and any other value 0. For example shapeType 2 gives 1, then 0
        // gives 7, then 2 still gives 7.
        if (shapeType == 0) {
            shapeChosen = true;
            if(shape != null){
                shape.setCorners(3);
            }
        }

        if (shapeChosen) {
            lcdMode = 7;
        } else {
            lcdMode = shapeType == 2 ? 1 : 0;
        }
        shape = FcShape.Companion.createFromLcd(lcdMode);
    }

    public void createRectShape(int corners,int w,int h){
        // Replaces any LCD-based shape with a w by h rectangle; lcdMode and shapeChosen stay as
        // they were.
        shape = FcShape.Companion.createRectangle(w, h, corners);
    }
}
