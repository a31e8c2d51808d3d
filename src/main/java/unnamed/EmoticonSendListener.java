/*
 * Records a statistics event for each emoticon picked in the selector. Chat emotions are tagged
 * "mr" and every other type "jd". Emoji codes are first converted to text by the repository's
 * parser, using the controller's context. The method always returns false.
 */
package unnamed;

import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;

final class EmoticonSendListener implements EmoticonSelector.OnEmoticonSelectedListener {
    final ExtendMenuController owner;

    EmoticonSendListener(ExtendMenuController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEmoticonSelected(EmoticonType type, String code) {
        ExtendMenuController controller = this.owner;
        String binName;
        if (type == EmoticonType.ChatEmotion) {
            binName = "mr";
        } else {
            binName = "jd";
        }
        if (type == EmoticonType.EmojiEmoicon) {
            code = EmoticonRepository.getInstance().getParser(controller.context).emojiToText(code, code.length());
        }
        StatManager.getInstance().recordEventFull("btn_emotions", "ltxqy_all", binName, code);
        return false;
    }
}
