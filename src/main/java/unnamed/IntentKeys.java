package unnamed;

/** Keys of the extras that screens are started with. */
public class IntentKeys {
    /** The VersionConfig that UpdateActivity shows. */
    public static final String VERSION_CONFIG = "version_config";
}
