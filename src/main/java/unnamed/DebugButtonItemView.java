/*
 * Shows one debug-menu button: the constructors inflate a layout containing a text view and attach
 * a click listener to it, and bindButton later supplies the item whose setting gives the title and
 * handles clicks using this view's context.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telmeno.core.debugtools.R;
import com.telmeno.core.debugtools.model.subitem.DebugModelItemButtonFac;

public class DebugButtonItemView extends LinearLayout {

    private TextView titleView;
    private DebugModelItemButtonFac.DebugModelItemButton buttonItem;

    public DebugButtonItemView(Context context) {
        this(context, null);
    }

    public DebugButtonItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: bindClick uses titleView, which initViews must set first.
     */
    public DebugButtonItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initDefaults();
        bindClick();
    }

    private void bindClick() {
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before bindButton do nothing.
                if(buttonItem != null){
                    buttonItem.getIDebugModelItemSetting().onClick(getContext());
                }
            }
        });
    }

    private void initViews() {
        // View.inflate with this as root attaches the inflated children directly to this layout.
        inflate(getContext(), R.layout.view_button_item, this);
        titleView = findViewById(R.id.tv_button);
    }

    private void initDefaults() {

    }

    /**
     * The item must be non-null, as its setting is read at once; the stored item also handles
     * every later click.
     */
    public void bindButton(DebugModelItemButtonFac.DebugModelItemButton item) {
        buttonItem = item;
        titleView.setText(item.getIDebugModelItemSetting().showTitle());
    }
}
