/*
 * Picks the profile avatar that matches the connected watch's skin. Both methods find the skin by
 * turning BleController's device name into a project id and asking SkinManager for the matching
 * SkinEntity. getAvatarResId maps the skin's head style to one of the bundled male or female
 * drawables. loadAvatar first tries an image supplied by the skin itself and falls back to
 * getAvatarResId when the skin has none. An exception during the lookup yields the plain bundled
 * avatar.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.skin.layout.BrandElement;
import com.dorlebex.hitfitpro.skin.layout.SkinEntity;
import com.dorlebex.mobosmart.R;

import ble.watch.controller.BleController;
import skin.theme.SkinManager;

public class AvatarHelper {
    /**
     * Head styles 2, 3, 4 and 5 select the alternative drawable sets. Any other style, or a
     * missing skin or brand element, gives the plain personal_icon pair. Example: style 4 with
     * isBoy false returns personal_icon_female_four.
     */
    public static int getAvatarResId(boolean isBoy) {
        try {
            int projectId = BleController.getInstance().loadProjectId(BleController.getInstance().getDeviceName());
            SkinEntity skinEntity = SkinManager.getInstance().getEntityByProjectId(projectId);
            if (skinEntity != null) {
                BrandElement be = skinEntity.getBrandElement();
                if (be != null) {
                    if (be.getHeadStyle() == 2) {
                        //有第二套头像
                        return isBoy ? R.drawable.personal_icon_one : R.drawable.personal_icon_female_one;
                    } else if (be.getHeadStyle() == 3) {
                        //有第三套头像
                        return isBoy ? R.drawable.personal_icon_two : R.drawable.personal_icon_female_two;
                    } else if (be.getHeadStyle() == 4) {
                        //有第四套头像
                        return isBoy ? R.drawable.personal_icon_four : R.drawable.personal_icon_female_four;
                    } else if (be.getHeadStyle() == 5) {
                        return isBoy ? R.drawable.personal_icon_teentwo : R.drawable.personal_icon_female_teentwo;
                    }  else {
                        //普通头像
                        return isBoy ? R.drawable.personal_icon : R.drawable.personal_icon_female;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //数据异常，返回普通头像
        return isBoy ? R.drawable.personal_icon : R.drawable.personal_icon_female;
    }


    /**
     * Uses the skin image only when the matching head entry exists, has a non-blank image and has
     * mode 1. That load is posted to the main looper, while the fallback drawable is set on the
     * calling thread.
     */
    public static void loadAvatar(boolean isBoy, Context context, ImageView imageView) {
        try {
            int projectId = BleController.getInstance().loadProjectId(BleController.getInstance().getDeviceName());
            SkinEntity skinEntity = SkinManager.getInstance().getEntityByProjectId(projectId);
            boolean hasAvatar = false;
            if (skinEntity != null) {
                BrandElement be = skinEntity.getBrandElement();
                if (be != null) {
                    if (isBoy) {
                        if (be.getMaleHead() != null && !FormatUtils.isBlank(be.getMaleHead().getImage()) && be.getMaleHead().getMode() == 1) {
                            //第一套头像使用皮肤中的图片
                            hasAvatar = true;
                            // hasAvatar is set before the posted load runs, so the bundled
                            // fallback is skipped even if that later load fails. Exceptions inside
                            // the posted task are swallowed.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                try {
                                    // An image name containing "http" is loaded as a URL.
                                    // Otherwise it is read as a file relative to the skin's local
                                    // path, e.g. image "head.png" becomes localPath + "/head.png".
                                    // Either way it is cropped to a circle.
                                    if (!be.getMaleHead().getImage().contains("http")) {
                                        if (context != null && imageView != null)
                                            Glide.with(context).load(skinEntity.getLocalPath() + "/" + be.getMaleHead().getImage()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
                                    } else {
                                        if (context != null && imageView != null)
                                            Glide.with(context).load(be.getMaleHead().getImage()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
                                    }
                                } catch (Exception e) {

                                }
                            });
                        }
                    } else {
                        // Same rules as the male branch, applied to the female head entry.
                        if (be.getFemaleHead() != null && !FormatUtils.isBlank(be.getFemaleHead().getImage()) && be.getFemaleHead().getMode() == 1) {
                            //第一套头像使用皮肤中的图片
                            hasAvatar = true;
                            new Handler(Looper.getMainLooper()).post(() -> {
                                try {
                                    if (!be.getFemaleHead().getImage().contains("http")) {
                                        if (context != null && imageView != null)
                                            Glide.with(context).load(skinEntity.getLocalPath() + "/" + be.getFemaleHead().getImage()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
                                    } else {
                                        if (context != null && imageView != null)
                                            Glide.with(context).load(be.getFemaleHead().getImage()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
                                    }
                                } catch (Exception e) {

                                }
                            });
                        }
                    }
                }
            }
            // Runs synchronously, without waiting for the posted load. A null imageView leaves
            // nothing to set.
            if (!hasAvatar && imageView != null)
                imageView.setImageResource(getAvatarResId(isBoy));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
