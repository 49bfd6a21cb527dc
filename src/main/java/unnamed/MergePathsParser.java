package unnamed;

import com.airbnb.lottie.model.content.MergePaths;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

class MergePathsParser {
    private static final JsonReader.a NAMES = JsonReader.a.a("nm", "mm", "hd");

    static MergePaths parseMergePaths(JsonReader reader) throws IOException {
        String name = null;
        MergePaths.MergePathsMode mode = null;
        boolean hidden = false;

        // Indexes follow NAMES order: "nm" name, "mm" mode id, "hd" hidden flag; other keys take
        // the default branch. Absent keys leave name and mode null and hidden false.
        while (reader.f()) {
            switch (reader.o(NAMES)) {
            case 0:
                name = reader.k();
                break;
            case 1:
                mode = MergePaths.MergePathsMode.forId(reader.i());
                break;
            case 2:
                hidden = reader.g();
                break;
            default:
                reader.p();
                reader.q();
            }
        }

        return new MergePaths(name, mode, hidden);
    }
}
