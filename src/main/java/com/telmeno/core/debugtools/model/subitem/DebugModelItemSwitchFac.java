package com.telmeno.core.debugtools.model.subitem;

import android.content.Context;

/** The debug panel's switch rows. */
public class DebugModelItemSwitchFac {

    /** A row with an on/off switch: its setting gives the title, the start value and the change. */
    public static class DebugModelItemSwitch {
        private final ISettingSwitch setting;

        public DebugModelItemSwitch(ISettingSwitch setting) {
            this.setting = setting;
        }

        public ISettingSwitch getIDebugModelItemSetting() {
            return setting;
        }

        /** What a switch row shows and does; a switch that cannot be clicked keeps its value. */
        public interface ISettingSwitch {
            String showTitle();

            /**
             * The value the switch shows when the row is made.
             */
            boolean defaultValue();

            /**
             * False keeps the switch fixed at its value.
             */
            boolean canClick();

            /**
             * Gets the new value after the user flips the switch.
             */
            void onChangeValue(Context context, boolean value);
        }
    }
}
