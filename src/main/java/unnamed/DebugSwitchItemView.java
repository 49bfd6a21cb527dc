/*
 * A settings row that shows a debug switch as a title plus an on/off icon. The constructors
 * inflate the layout and only then attach the click listener, because the listener needs
 * switchLayout. bindItem then loads the title and starting state from the item's setting. Each
 * later click flips the state, swaps the icon and passes the new value to the setting's
 * onChangeValue. Clicks before bindItem do nothing. A setting whose canClick is false shows a
 * toast instead, and the state is left as it was.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.telmeno.core.debugtools.R;
import com.telmeno.core.debugtools.model.subitem.DebugModelItemSwitchFac.DebugModelItemSwitch;
import com.telmeno.core.debugtools.model.subitem.DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch;

public class DebugSwitchItemView extends LinearLayout {
    private TextView titleView;
    private ImageView switchIcon;
    private LinearLayout switchLayout;
    /**
     * Mirrors the icon shown. It is only read from the setting once, in bindItem, and is changed
     * locally after that.
     */
    private boolean switchOn;
    /**
     * The constructor's context, kept for loading the switch drawables.
     */
    private Context context;
    private DebugModelItemSwitch switchItem;

    public DebugSwitchItemView(Context context) {
        this(context, null);
    }

    private void setupClickListener() {
        switchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No item is bound yet, so the click is ignored.
                if (switchItem == null) {
                    return;
                }
                ISettingSwitch iSettingSwitch = switchItem.getIDebugModelItemSetting();
                if (!iSettingSwitch.canClick()){
                    Toast.makeText(context, "别闹，人家已经有老公了 ~", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Flipped first so that the icon and onChangeValue both see the new value.
                switchOn = !switchOn;
                switchIcon.setImageDrawable(switchOn ?
                        context.getResources().getDrawable(R.drawable.icon_switch_open) :
                        context.getResources().getDrawable(R.drawable.icon_switch_close));
                if (switchItem != null) {
                    switchItem.getIDebugModelItemSetting().
                            onChangeValue(getContext(), switchOn);
                }
            }
        });
    }

    private void setupExtras() {

    }

    private void initViews() {
        // Inflating with this view as root attaches the children to it, which is why the
        // findViewById calls below can find them.
        LinearLayout.inflate(getContext(), R.layout.view_switch_item, this);
        switchLayout = this.findViewById(R.id.ll_switch);
        titleView = this.findViewById(R.id.tv_item_title);
        switchIcon = this.findViewById(R.id.iv_item_button);
    }

    public void bindItem(DebugModelItemSwitch debugModelItem) {
        this.switchItem = debugModelItem;
        titleView.setText(debugModelItem.getIDebugModelItemSetting().showTitle());
        // Sets only the starting state. It does not call onChangeValue.
        switchOn = debugModelItem.getIDebugModelItemSetting().defaultValue();
        switchIcon.setImageDrawable(switchOn ?
                context.getResources().getDrawable(R.drawable.icon_switch_open) :
                context.getResources().getDrawable(R.drawable.icon_switch_close));
    }

    public DebugSwitchItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so views exist before the listener is attached.
     */
    public DebugSwitchItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        setupExtras();
        setupClickListener();
    }
}
