// Stand-in for SuperNova-Emoji (hani.momanii.supernova_emoji_library, com.github.hani-momanii:SuperNova-Emoji),
// which is not served here: only the members the app calls.
// It is a plain EditText: emoji typed with the system keyboard show as the system font draws them.
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
