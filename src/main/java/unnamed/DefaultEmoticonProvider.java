/*
 * Builds the default emoticon group from an assets config in which each line gives a code and an
 * icon file. The group icon and every item icon become asset URIs under im_chat_emotion_default/.
 * Each item is a fresh provider holding the code, a name equal to the code, the icon and the group
 * type. getPrefix's pattern matches a word in square brackets.
 */
package unnamed;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import android.content.Context;

import java.util.List;

public final class DefaultEmoticonProvider extends EmoticonSource {
    @Override
    public final EmoticonSource newInstance() {
        return new DefaultEmoticonProvider();
    }

    @Override
    public final EmoticonGroup loadGroup(Context context) {
        int curType;
        ConfigInfo config = readConfig(context, "im_chat_emotion_default");
        if (config.type == -1) {
            throw new RuntimeException("emotion type cannot be -1");
        }
        List<String> dataArr = config.lines;
        if (dataArr == null) {
            throw new RuntimeException("can not load emotion from asserts!");
        }
        EmoticonGroup group = new EmoticonGroup(config.type, config.name, ImageDownloader.Scheme.ASSETS.wrap("im_chat_emotion_default/" + config.icon));
        int len = dataArr.size();

        // Each line has the form "code=iconFile".
        for (int i = 0; i < len; i++) {
            EmoticonSource item = new DefaultEmoticonProvider();
            String data = dataArr.get(i);
            // Lines shorter than three characters are skipped. For example, "[smile]=smile.png"
            // gives the code and name "[smile]" and the icon im_chat_emotion_default/smile.png.
            if (data.length() >= 3) {
                curType = data.indexOf("=");
                item.code = data.substring(0, curType);
                item.name = item.code;
                item.icon = ImageDownloader.Scheme.ASSETS.wrap("im_chat_emotion_default/" + data.substring(curType + 1));
                item.type = config.type;
                group.addItem(item);
            }
        }
        return group;
    }

    @Override
    public final String getPrefix() {
        return "\\[\\w+\\]";
    }
}
