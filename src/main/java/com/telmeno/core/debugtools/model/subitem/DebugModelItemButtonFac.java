package com.telmeno.core.debugtools.model.subitem;

import android.content.Context;

/** The debug panel's button rows. */
public class DebugModelItemButtonFac {

    /** A row with a button: its setting gives the title and what a click does. */
    public static class DebugModelItemButton {
        /**
         * A row keeps one setting; its title and click come from it each time they are asked.
         */
        private final ISettingButton setting;

        public DebugModelItemButton(ISettingButton setting) {
            this.setting = setting;
        }

        public ISettingButton getIDebugModelItemSetting() {
            return setting;
        }

        /** What a button row shows and does. */
        public interface ISettingButton {
            String showTitle();

            /**
             * Gets a context to act in when the button is clicked.
             */
            void onClick(Context context);
        }
    }
}
