package de.ralrorex.hanisauland.custom_views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.common.DefaultSubscriber;
import de.ralrorex.hanisauland.display_comic.GetComicInfoUseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;

import java.util.List;

/**
 * Shows the protagonists of one comic, each with its image and its info text, and a close
 * button. The dialog has no binding, so its views are looked up by hand.
 */
public class ProtagonistOverViewDialog extends BaseDialog {

    private int comicId;
    private LinearLayout protagonistContainer;

    public ProtagonistOverViewDialog(Context context, int comicId) {
        super(context);
        setContentView(R.layout.comic_dialog_protagonist_overview);
        this.comicId = comicId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        protagonistContainer = (LinearLayout) findViewById(R.id.protagonist_overview_container);
        findViewById(R.id.btn_notification_confirm).setOnClickListener(view -> dismiss());

        new GetComicInfoUseCase(DatabaseManager.getInstance()).execute(comicId, new ProtagonistSubscriber());
    }

    /**
     * One row per protagonist: the image on the left, its text beside it.
     */
    private void renderProtagonists(List<ProtagonistInfoElement> protagonists) {
        protagonistContainer.removeAllViews();
        int imageSize = Math.round(96 * getContext().getResources().getDisplayMetrics().density);
        int padding = imageSize / 8;

        for (ProtagonistInfoElement protagonist : protagonists) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(0, padding, 0, padding);

            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(getContext()).load(protagonist.getImageUrl()).into(image);
            row.addView(image, new LinearLayout.LayoutParams(imageSize, imageSize));

            TextView text = new TextView(getContext());
            text.setText(protagonist.getProtagonistInfoText());
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
            text.setPadding(padding, 0, 0, 0);
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            protagonistContainer.addView(row);
        }
    }

    private class ProtagonistSubscriber extends DefaultSubscriber<List<ProtagonistInfoElement>> {
        @Override
        public void onNext(List<ProtagonistInfoElement> protagonists) {
            renderProtagonists(protagonists);
        }
    }
}
