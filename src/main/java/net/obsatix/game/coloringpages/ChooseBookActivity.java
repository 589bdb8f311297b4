/*
 * Shows a full-screen grid of book thumbnails and passes item taps to BookItemClickListener.
 * ImageAdapter takes its item count from MainActivity.pageResourceIds but draws each cell from the
 * local imageResourceIds table, so pageResourceIds must not be longer than that table or getView
 * indexes past its end. Cell size comes from MainActivity.screenMetrics, which must be set before
 * the grid is laid out.
 */
package net.obsatix.game.coloringpages;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import net.obsatix.biz.AbstractBizActivity;

public class ChooseBookActivity extends AbstractBizActivity {

    /**
     * Drawable ids for the thumbnails, indexed by grid position.
     */
    static Integer[] imageResourceIds = new Integer[]
            {
                    2131034480, 2131034496, 2131034498, 2131034502, 2131034504, 2131034506, 2131034508,
                    2131034510, 2131034461, 2131034463, 2131034465, 2131034467, 2131034471, 2131034473, 2131034475, 2131034477,
                    2131034479, 2131034483, 2131034485, 2131034487, 2131034491, 2131034493, 2131034495, 2131034442, 2131034444,
                    2131034446, 2131034448, 2131034450, 2131034452, 2131034454, 2131034456, 2131034458, 2131034435, 2131034437,
                    2131034439, 2131034441, 2131034363, 2131034365, 2131034367, 2131034369, 2131034371, 2131034373, 2131034375,
                    2131034377, 2131034379, 2131034358, 2131034360, 2131034362, 2131034125, 2131034127, 2131034129, 2131034131,
                    2131034133, 2131034135, 2131034137, 2131034139, 2131034141, 2131034114, 2131034116, 2131034118, 2131034120,
                    2131034122, 2131034124, 2131034279, 2131034281, 2131034283, 2131034285, 2131034287, 2131034289, 2131034149,
                    2131034151, 2131034153, 2131034155, 2131034157, 2131034159, 2131034161, 2131034163, 2131034165, 2131034144,
                    2131034146, 2131034148, 2131034177, 2131034179, 2131034181, 2131034183, 2131034185, 2131034187, 2131034189,
                    2131034191, 2131034193, 2131034168, 2131034170, 2131034172, 2131034174, 2131034176, 2131034195, 2131034197,
                    2131034199, 2131034201, 2131034203, 2131034205, 2131034207, 2131034209, 2131034211, 2131034217, 2131034219,
                    2131034221, 2131034223, 2131034225, 2131034227, 2131034229, 2131034231, 2131034233, 2131034214, 2131034216,
                    2131034239, 2131034241, 2131034243, 2131034245, 2131034247, 2131034249, 2131034251, 2131034253, 2131034255,
                    2131034236, 2131034238, 2131034261, 2131034263, 2131034265, 2131034267, 2131034269, 2131034271, 2131034273,
                    2131034275, 2131034277, 2131034258, 2131034260, 2131034293, 2131034295, 2131034297, 2131034299, 2131034301,
                    2131034303, 2131034305, 2131034307, 2131034309, 2131034292, 2131034315, 2131034317, 2131034319, 2131034321,
                    2131034323, 2131034325, 2131034327, 2131034329, 2131034331, 2131034312, 2131034314, 2131034333, 2131034335,
                    2131034339, 2131034341, 2131034343, 2131034345, 2131034347, 2131034349, 2131034351, 2131034353, 2131034355,
                    2131034338, 2131034388, 2131034390, 2131034392, 2131034394, 2131034396, 2131034398, 2131034400, 2131034402,
                    2131034404, 2131034406, 2131034408, 2131034410, 2131034412, 2131034414, 2131034416, 2131034418, 2131034420,
                    2131034422, 2131034424, 2131034426, 2131034428, 2131034430, 2131034432, 2131034382, 2131034384, 2131034386
            };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout set here must contain R.id.gridview, because findViewById on the next line
        // looks it up.
        setContentView(2130903041);

        GridView gridview = findViewById(R.id.gridview);
        // The activity is passed twice: once as the owning activity and once as the Context used
        // to create the image views.
        gridview.setAdapter(new ImageAdapter(this, this));

        gridview.setOnItemClickListener(new BookItemClickListener(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    public static class ImageAdapter extends BaseAdapter {
        private Context context;
        final ChooseBookActivity activity;

        /**
         * The owning activity comes first and the Context second.
         */
        public ImageAdapter(final ChooseBookActivity pActivity, Context c) {
            activity = pActivity;
            context = c;
        }

        /**
         * The count comes from MainActivity, not from imageResourceIds, which holds the images
         * actually drawn.
         */
        public int getCount() {
            return MainActivity.pageResourceIds.length;
        }

        /**
         * The position itself serves as both the item and its id.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // The cell side is a quarter of the screen width. For example, 720 pixels gives
            // 180-pixel square cells.
            int screenWidth = MainActivity.screenMetrics.widthPixels / 4;
            if (convertView == null) {
                // if it's not recycled, initialize some attributes
                imageView = new ImageView(context);
                imageView.setLayoutParams(new GridView.LayoutParams(screenWidth, screenWidth));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(2, 2, 2, 2);
            } else {
                // A recycled view keeps the size and padding set when it was created; only its
                // image is replaced below.
                imageView = (ImageView) convertView;
            }

            imageView.setImageResource(imageResourceIds[position]);
            return imageView;
        }

    }
}
