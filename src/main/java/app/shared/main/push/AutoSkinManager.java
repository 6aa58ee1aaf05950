package app.shared.main.push;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.game.entity.GameEntity;
import com.dorlebex.mobosmart.R;

import java.util.List;

import app.util.DensityUtils;
import app.util.DrawableUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * The picker of the game space a new game takes on the watch (GameSkinPushNewActivity shows it
 * before pushing a game the watch does not hold). The games are the watch's spaces in their
 * order, as the game store lists them; a tap answers with the space's bin flag, which the push
 * sends with the file, and the space's place in the list, and closes the picker.
 */
public class AutoSkinManager extends Dialog {

    public interface Callback {
        void onSelected(int binFlag, int position);
    }

    public final Context context;
    public final List<GameEntity> games;
    public final Callback callback;

    public AutoSkinManager(Context context, List<GameEntity> games, Callback callback) {
        super(context, R.style.Dialog);
        this.context = context;
        this.games = games;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_game_space_select, null);
        setContentView(view);
        // Stroke width 0 and shape 0 (rectangle) give a plain card with 16 dp corners. Its fill is
        // read through the skin resources, so it follows the current skin.
        view.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 16), 0, 0,
                SkinCompatResources.getColor(context, R.color.theme_bg_color)));
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog takes four fifths of the screen width, e.g. 1080 px gives 864 px. Multiplying
        // before dividing keeps the integer result exact.
        attributes.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        LinearLayout list = view.findViewById(R.id.layout_list);
        // With a null list the picker shows only the cancel button.
        if (games != null) {
            for (int i = 0; i < games.size(); i++) {
                // The index goes with each row so the callback reports the space's place in the
                // list.
                list.addView(buildRow(list, i, games.get(i)));
            }
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public final View buildRow(LinearLayout list, int position, GameEntity game) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_game_space, list, false);
        TextView name = row.findViewById(R.id.tv_name);
        ImageView icon = row.findViewById(R.id.iv_icon);
        // a space whose game the server does not list is shown by its place
        if (game.getGameName() == null) {
            // Places count from 1 here, so position 0 is shown as space 1.
            name.setText(context.getString(R.string.gameSkin_space, position + 1));
        } else {
            name.setText(game.getGameName());
        }
        if (game.getUrl() != null) {
            // Without a URL the icon keeps whatever image the row layout gives it.
            Glide.with(context).load(game.getUrl()).into(icon);
        }
        row.setOnClickListener(v -> {
            // The picker closes before the callback runs. With no callback, a tap only closes it.
            dismiss();
            if (callback != null) {
                callback.onSelected(game.getFlag(), position);
            }
        });
        return row;
    }
}
