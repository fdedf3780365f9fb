/*
 * Turns emoji characters inside a string into inline images for Android text views. A static table
 * pairs each emoji, keyed by its UTF-8 bytes packed into a long, with a raw drawable resource id.
 * The private constructor decodes every key back into its character string and joins them all into
 * one regex alternation. parseText scans input with that regex, re-encodes each match to the same
 * long key, looks up the resource and lays an ImageSpan over the matched characters. One lazily
 * created instance holds the decoded strings, the regex and the list shown on the page, so callers
 * reach everything through getInstance.
 */
package com.bravira.widget.emoInput;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.bravira.R;
import com.bravira.api.utils.ToolUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.DecoderException;

/**
 * Singleton whose instance state is built once in the constructor and afterwards only read by the
 * public methods.
 */
public class FaceManager {
    /**
     * Codes shown on the page, in display order; getTags exposes them. Each entry is also one of
     * the first keys put into emojiCodeMap, in the same order, so tagToResId always finds a
     * resource for a code from this list. The array holds Long objects so that Arrays.asList can
     * wrap it directly as a List<Long>.
     */
    private static final Long[] emojiCodePannel = {
            0xf09f9884L, 0xf09f988aL, 0xf09f9883L, 0x00E298BAL, 0xf09f9889L, 0xf09f988dL,
            0xf09f9898L, 0xf09f989aL, 0xf09f98b3L, 0xf09f988cL, 0xf09f9881L, 0xf09f989cL,
            0xf09f989dL, 0xf09f9892L, 0xf09f988fL, 0xf09f9893L, 0xf09f9894L, 0xf09f989eL,
            0xf09f9896L, 0xf09f98a5L, 0xf09f98b0L, 0xf09f98a8L, 0xf09f98a3L, 0xf09f98a2L,
            0xf09f98adL, 0xf09f9882L, 0xf09f98b2L, 0xf09f98b1L, 0xf09f98a0L, 0xf09f98a1L,
            0xf09f98aaL, 0xf09f98b7L, 0xf09f91bfL, 0xf09f91bdL, 0xf09f929bL, 0xf09f9299L,
            0xf09f929cL, 0xf09f9297L, 0xf09f929aL, 0x00E29DA4L, 0xf09f9294L, 0xf09f9293L,
            0xf09f9298L, 0x00E29CA8L, 0xf09f8c9fL, 0xf09f92a2L, 0x00E29D95L, 0x00E29D94L,
            0xf09f92a4L, 0xf09f92a8L, 0xf09f92a6L, 0xf09f8eb6L, 0xf09f8eb5L, 0xf09f94a5L,
            0xf09f92a9L, 0xf09f918dL, 0xf09f918eL, 0xf09f918cL, 0xf09f918aL, 0x00E29C8AL,
            0x00E29C8CL, 0xf09f918bL, 0x00E29C8BL
          };

    /**
     * Master table from packed UTF-8 key to raw resource id, filled by the instance initializer of
     * an anonymous HashMap subclass. Its keys decide which emoji the constructor turns into regex
     * alternatives and which ones parseText can draw, so a new emoji needs an entry here, and an
     * entry in the page list as well only if it should be offered there. HashMap iteration order
     * is unspecified, so the order of the alternatives built from these keys is unspecified too.
     */
    private static final Map<Long,Integer> emojiCodeMap = new HashMap<Long,Integer>(){
        // The anonymous subclass inherits Serializable from HashMap, so it declares its own
        // version id.
        private static final long serialVersionUID = 1L;
	{
        // Entries from here through the last code of emojiCodePannel repeat that array in the same
        // order; entries after them can still be drawn by parseText but are not returned by
        // getTags.
        put(0xf09f9884L, R.raw.emoji_f09f9884);
        put(0xf09f988aL, R.raw.emoji_f09f988a);
        put(0xf09f9883L, R.raw.emoji_f09f9883);
        put(0x00E298BAL, R.raw.emoji_e298ba);
        put(0xf09f9889L, R.raw.emoji_f09f9889);
        put(0xf09f988dL, R.raw.emoji_f09f988d);
        put(0xf09f9898L, R.raw.emoji_f09f9898);
        put(0xf09f989aL, R.raw.emoji_f09f989a);
        put(0xf09f98b3L, R.raw.emoji_f09f98b3);
        put(0xf09f988cL, R.raw.emoji_f09f988c);
        put(0xf09f9881L, R.raw.emoji_f09f9881);
        put(0xf09f989cL, R.raw.emoji_f09f989c);
        put(0xf09f989dL, R.raw.emoji_f09f989d);
        put(0xf09f9892L, R.raw.emoji_f09f9892);
        put(0xf09f988fL, R.raw.emoji_f09f988f);
        put(0xf09f9893L, R.raw.emoji_f09f9893);
        put(0xf09f9894L, R.raw.emoji_f09f9894);
        put(0xf09f989eL, R.raw.emoji_f09f989e);
        put(0xf09f9896L, R.raw.emoji_f09f9896);
        put(0xf09f98a5L, R.raw.emoji_f09f98a5);
        put(0xf09f98b0L, R.raw.emoji_f09f98b0);
        put(0xf09f98a8L, R.raw.emoji_f09f98a8);
        put(0xf09f98a3L, R.raw.emoji_f09f98a3);
        put(0xf09f98a2L, R.raw.emoji_f09f98a2);
        put(0xf09f98adL, R.raw.emoji_f09f98ad);
        put(0xf09f9882L, R.raw.emoji_f09f9882);
        put(0xf09f98b2L, R.raw.emoji_f09f98b2);
        put(0xf09f98b1L, R.raw.emoji_f09f98b1);
        put(0xf09f98a0L, R.raw.emoji_f09f98a0);
        put(0xf09f98a1L, R.raw.emoji_f09f98a1);
        put(0xf09f98aaL, R.raw.emoji_f09f98aa);
        put(0xf09f98b7L, R.raw.emoji_f09f98b7);
        put(0xf09f91bfL, R.raw.emoji_f09f91bf);
        put(0xf09f91bdL, R.raw.emoji_f09f91bd);
        put(0xf09f929bL, R.raw.emoji_f09f929b);
        put(0xf09f9299L, R.raw.emoji_f09f9299);
        put(0xf09f929cL, R.raw.emoji_f09f929c);
        put(0xf09f9297L, R.raw.emoji_f09f9297);
        put(0xf09f929aL, R.raw.emoji_f09f929a);
        put(0x00E29DA4L, R.raw.emoji_e29da4);
        put(0xf09f9294L, R.raw.emoji_f09f9294);
        put(0xf09f9293L, R.raw.emoji_f09f9293);
        put(0xf09f9298L, R.raw.emoji_f09f9298);
        put(0x00E29CA8L, R.raw.emoji_e29ca8);
        put(0xf09f8c9fL, R.raw.emoji_f09f8c9f);
        put(0xf09f92a2L, R.raw.emoji_f09f92a2);
        put(0x00E29D95L, R.raw.emoji_e29d95);
        put(0x00E29D94L, R.raw.emoji_e29d94);
        put(0xf09f92a4L, R.raw.emoji_f09f92a4);
        put(0xf09f92a8L, R.raw.emoji_f09f92a8);
        put(0xf09f92a6L, R.raw.emoji_f09f92a6);
        put(0xf09f8eb6L, R.raw.emoji_f09f8eb6);
        put(0xf09f8eb5L, R.raw.emoji_f09f8eb5);
        put(0xf09f94a5L, R.raw.emoji_f09f94a5);
        put(0xf09f92a9L, R.raw.emoji_f09f92a9);
        put(0xf09f918dL, R.raw.emoji_f09f918d);
        put(0xf09f918eL, R.raw.emoji_f09f918e);
        put(0xf09f918cL, R.raw.emoji_f09f918c);
        put(0xf09f918aL, R.raw.emoji_f09f918a);
        put(0x00E29C8AL, R.raw.emoji_e29c8a);
        put(0x00E29C8CL, R.raw.emoji_e29c8c);
        put(0xf09f918bL, R.raw.emoji_f09f918b);
        put(0x00E29C8BL, R.raw.emoji_e29c8b);
        put(0xf09f9190L, R.raw.emoji_f09f9190);
        put(0xf09f9186L, R.raw.emoji_f09f9186);
        put(0xf09f9187L, R.raw.emoji_f09f9187);
        put(0xf09f9189L, R.raw.emoji_f09f9189);
        put(0xf09f9188L, R.raw.emoji_f09f9188);
        put(0xf09f998cL, R.raw.emoji_f09f998c);
        put(0xf09f998fL, R.raw.emoji_f09f998f);
        put(0x00E2989DL, R.raw.emoji_e2989d);
        put(0xf09f918fL, R.raw.emoji_f09f918f);
        put(0xf09f92aaL, R.raw.emoji_f09f92aa);
        put(0xf09f9ab6L, R.raw.emoji_f09f9ab6);
        put(0xf09f8f83L, R.raw.emoji_f09f8f83);
        put(0xf09f91abL, R.raw.emoji_f09f91ab);
        put(0xf09f9283L, R.raw.emoji_f09f9283);
        put(0xf09f91afL, R.raw.emoji_f09f91af);
        put(0xf09f9986L, R.raw.emoji_f09f9986);
        put(0xf09f9985L, R.raw.emoji_f09f9985);
        put(0xf09f9281L, R.raw.emoji_f09f9281);
        put(0xf09f9987L, R.raw.emoji_f09f9987);
        put(0xf09f928fL, R.raw.emoji_f09f928f);
        put(0xf09f9291L, R.raw.emoji_f09f9291);
        put(0xf09f9286L, R.raw.emoji_f09f9286);
        put(0xf09f9287L, R.raw.emoji_f09f9287);
        put(0xf09f9285L, R.raw.emoji_f09f9285);
        put(0xf09f91a6L, R.raw.emoji_f09f91a6);
        put(0xf09f91a7L, R.raw.emoji_f09f91a7);
        put(0xf09f91a9L, R.raw.emoji_f09f91a9);
        put(0xf09f91a8L, R.raw.emoji_f09f91a8);
        put(0xf09f91b6L, R.raw.emoji_f09f91b6);
        put(0xf09f91b5L, R.raw.emoji_f09f91b5);
        put(0xf09f91b4L, R.raw.emoji_f09f91b4);
        put(0xf09f91b1L, R.raw.emoji_f09f91b1);
        put(0xf09f91b2L, R.raw.emoji_f09f91b2);
        put(0xf09f91b3L, R.raw.emoji_f09f91b3);
        put(0xf09f91b7L, R.raw.emoji_f09f91b7);
        put(0xf09f91aeL, R.raw.emoji_f09f91ae);
        put(0xf09f91bcL, R.raw.emoji_f09f91bc);
        put(0xf09f91b8L, R.raw.emoji_f09f91b8);
        put(0xf09f9282L, R.raw.emoji_f09f9282);
        put(0xf09f9280L, R.raw.emoji_f09f9280);
        put(0xf09f91a3L, R.raw.emoji_f09f91a3);
        put(0xf09f928bL, R.raw.emoji_f09f928b);
        put(0xf09f9184L, R.raw.emoji_f09f9184);
        put(0xf09f9182L, R.raw.emoji_f09f9182);
        put(0xf09f9180L, R.raw.emoji_f09f9180);
        put(0xf09f9183L, R.raw.emoji_f09f9183);
        put(0xf09f8e8dL, R.raw.emoji_f09f8e8d);
        put(0xf09f929dL, R.raw.emoji_f09f929d);
        put(0xf09f8e8eL, R.raw.emoji_f09f8e8e);
        put(0xf09f8e92L, R.raw.emoji_f09f8e92);
        put(0xf09f8e93L, R.raw.emoji_f09f8e93);
        put(0xf09f8e8fL, R.raw.emoji_f09f8e8f);
        put(0xf09f8e86L, R.raw.emoji_f09f8e86);
        put(0xf09f8e87L, R.raw.emoji_f09f8e87);
        put(0xf09f8e90L, R.raw.emoji_f09f8e90);
        put(0xf09f8e91L, R.raw.emoji_f09f8e91);
        put(0xf09f8e83L, R.raw.emoji_f09f8e83);
        put(0xf09f91bbL, R.raw.emoji_f09f91bb);
        put(0xf09f8e85L, R.raw.emoji_f09f8e85);
        put(0xf09f8e84L, R.raw.emoji_f09f8e84);
        put(0xf09f8e81L, R.raw.emoji_f09f8e81);
        put(0xf09f9494L, R.raw.emoji_f09f9494);
        put(0xf09f8e89L, R.raw.emoji_f09f8e89);
        put(0xf09f8e88L, R.raw.emoji_f09f8e88);
        put(0xf09f92bfL, R.raw.emoji_f09f92bf);
        put(0xf09f9380L, R.raw.emoji_f09f9380);
        put(0xf09f93b7L, R.raw.emoji_f09f93b7);
        put(0xf09f8ea5L, R.raw.emoji_f09f8ea5);
        put(0xf09f92bbL, R.raw.emoji_f09f92bb);
        put(0xf09f93baL, R.raw.emoji_f09f93ba);
        put(0xf09f93b1L, R.raw.emoji_f09f93b1);
        put(0xf09f93a0L, R.raw.emoji_f09f93a0);
        put(0x00E2988EL, R.raw.emoji_e2988e);
        put(0xf09f92bdL, R.raw.emoji_f09f92bd);
        put(0xf09f93bcL, R.raw.emoji_f09f93bc);
        put(0xf09f948aL, R.raw.emoji_f09f948a);
        put(0xf09f93a2L, R.raw.emoji_f09f93a2);
        put(0xf09f93a3L, R.raw.emoji_f09f93a3);
        put(0xf09f93bbL, R.raw.emoji_f09f93bb);
        put(0xf09f93a1L, R.raw.emoji_f09f93a1);
        put(0x00E29EBFL, R.raw.emoji_e29ebf);
        put(0xf09f948dL, R.raw.emoji_f09f948d);
        put(0xf09f9493L, R.raw.emoji_f09f9493);
        put(0xf09f9492L, R.raw.emoji_f09f9492);
        put(0xf09f9491L, R.raw.emoji_f09f9491);
        put(0x00E29C82L, R.raw.emoji_e29c82);
        put(0xf09f94a8L, R.raw.emoji_f09f94a8);
        put(0xf09f92a1L, R.raw.emoji_f09f92a1);
        put(0xf09f93b2L, R.raw.emoji_f09f93b2);
        put(0xf09f93a9L, R.raw.emoji_f09f93a9);
        put(0xf09f93abL, R.raw.emoji_f09f93ab);
        put(0xf09f93aeL, R.raw.emoji_f09f93ae);
        put(0xf09f9b80L, R.raw.emoji_f09f9b80);
        put(0xf09f9abdL, R.raw.emoji_f09f9abd);
        put(0xf09f92baL, R.raw.emoji_f09f92ba);
        put(0xf09f92b0L, R.raw.emoji_f09f92b0);
        put(0xf09f94b1L, R.raw.emoji_f09f94b1);
        put(0xf09f9aacL, R.raw.emoji_f09f9aac);
        put(0xf09f92a3L, R.raw.emoji_f09f92a3);
        put(0xf09f94abL, R.raw.emoji_f09f94ab);
        put(0xf09f928aL, R.raw.emoji_f09f928a);
        put(0xf09f9289L, R.raw.emoji_f09f9289);
        put(0xf09f8f88L, R.raw.emoji_f09f8f88);
        put(0xf09f8f80L, R.raw.emoji_f09f8f80);
        put(0x00E29ABDL, R.raw.emoji_e29abd);
        put(0x00E29ABEL, R.raw.emoji_e29abe);
        put(0xf09f8ebeL, R.raw.emoji_f09f8ebe);
        put(0x00E29BB3L, R.raw.emoji_e29bb3);
        put(0xf09f8eb1L, R.raw.emoji_f09f8eb1);
        put(0xf09f8f8aL, R.raw.emoji_f09f8f8a);
        put(0xf09f8f84L, R.raw.emoji_f09f8f84);
        put(0xf09f8ebfL, R.raw.emoji_f09f8ebf);
        put(0x00E299A0L, R.raw.emoji_e299a0);
        put(0x00E299A5L, R.raw.emoji_e299a5);
        put(0x00E299A3L, R.raw.emoji_e299a3);
        put(0x00E299A6L, R.raw.emoji_e299a6);
        put(0xf09f8f86L, R.raw.emoji_f09f8f86);
        put(0xf09f91beL, R.raw.emoji_f09f91be);
        put(0xf09f8eafL, R.raw.emoji_f09f8eaf);
        put(0xf09f8084L, R.raw.emoji_f09f8084);
        put(0xf09f8eacL, R.raw.emoji_f09f8eac);
        put(0xf09f939dL, R.raw.emoji_f09f939d);
        put(0xf09f9396L, R.raw.emoji_f09f9396);
        put(0xf09f8ea8L, R.raw.emoji_f09f8ea8);
        put(0xf09f8ea4L, R.raw.emoji_f09f8ea4);
        put(0xf09f8ea7L, R.raw.emoji_f09f8ea7);
        put(0xf09f8ebaL, R.raw.emoji_f09f8eba);
        put(0xf09f8eb7L, R.raw.emoji_f09f8eb7);
        put(0xf09f8eb8L, R.raw.emoji_f09f8eb8);
        // Written without zero padding, this key is the same kind of value as the padded six-digit
        // literals such as 0x00E298BAL: six hex digits, three bytes.
        put(0xe380bdL, R.raw.emoji_e380bd);
        put(0xf09f919fL, R.raw.emoji_f09f919f);
        put(0xf09f91a1L, R.raw.emoji_f09f91a1);
        put(0xf09f91a0L, R.raw.emoji_f09f91a0);
        put(0xf09f91a2L, R.raw.emoji_f09f91a2);
        put(0xf09f9195L, R.raw.emoji_f09f9195);
        put(0xf09f9194L, R.raw.emoji_f09f9194);
        put(0xf09f9197L, R.raw.emoji_f09f9197);
        put(0xf09f9198L, R.raw.emoji_f09f9198);
        put(0xf09f9199L, R.raw.emoji_f09f9199);
        put(0xf09f8e80L, R.raw.emoji_f09f8e80);
        put(0xf09f8ea9L, R.raw.emoji_f09f8ea9);
        put(0xf09f9191L, R.raw.emoji_f09f9191);
        put(0xf09f9192L, R.raw.emoji_f09f9192);
        put(0xf09f8c82L, R.raw.emoji_f09f8c82);
        put(0xf09f92bcL, R.raw.emoji_f09f92bc);
        put(0xf09f919cL, R.raw.emoji_f09f919c);
        put(0xf09f9284L, R.raw.emoji_f09f9284);
        put(0xf09f928dL, R.raw.emoji_f09f928d);
        put(0xf09f928eL, R.raw.emoji_f09f928e);
        put(0x00E29895L, R.raw.emoji_e29895);
        put(0xf09f8db5L, R.raw.emoji_f09f8db5);
        put(0xf09f8dbaL, R.raw.emoji_f09f8dba);
        put(0xf09f8dbbL, R.raw.emoji_f09f8dbb);
        put(0xf09f8db8L, R.raw.emoji_f09f8db8);
        put(0xf09f8db6L, R.raw.emoji_f09f8db6);
        put(0xf09f8db4L, R.raw.emoji_f09f8db4);
        put(0xf09f8d94L, R.raw.emoji_f09f8d94);
        put(0xf09f8d9fL, R.raw.emoji_f09f8d9f);
        put(0xf09f8d9dL, R.raw.emoji_f09f8d9d);
        put(0xf09f8d9bL, R.raw.emoji_f09f8d9b);
        put(0xf09f8db1L, R.raw.emoji_f09f8db1);
        put(0xf09f8da3L, R.raw.emoji_f09f8da3);
        put(0xf09f8d99L, R.raw.emoji_f09f8d99);
        put(0xf09f8d98L, R.raw.emoji_f09f8d98);
        put(0xf09f8d9aL, R.raw.emoji_f09f8d9a);
        put(0xf09f8d9cL, R.raw.emoji_f09f8d9c);
        put(0xf09f8db2L, R.raw.emoji_f09f8db2);
        put(0xf09f8d9eL, R.raw.emoji_f09f8d9e);
        put(0xf09f8db3L, R.raw.emoji_f09f8db3);
        put(0xf09f8da2L, R.raw.emoji_f09f8da2);
        put(0xf09f8da1L, R.raw.emoji_f09f8da1);
        put(0xf09f8da6L, R.raw.emoji_f09f8da6);
        put(0xf09f8da7L, R.raw.emoji_f09f8da7);
        put(0xf09f8e82L, R.raw.emoji_f09f8e82);
        put(0xf09f8db0L, R.raw.emoji_f09f8db0);
        put(0xf09f8d8eL, R.raw.emoji_f09f8d8e);
        put(0xf09f8d8aL, R.raw.emoji_f09f8d8a);
        put(0xf09f8d89L, R.raw.emoji_f09f8d89);
        put(0xf09f8d93L, R.raw.emoji_f09f8d93);
        put(0xf09f8d86L, R.raw.emoji_f09f8d86);
        put(0xf09f8d85L, R.raw.emoji_f09f8d85);
        put(0x00E29880L, R.raw.emoji_e29880);
        put(0x00E29894L, R.raw.emoji_e29894);
        put(0x00E29881L, R.raw.emoji_e29881);
        put(0x00E29B84L, R.raw.emoji_e29b84);
        put(0xf09f8c99L, R.raw.emoji_f09f8c99);
        put(0x00E29AA1L, R.raw.emoji_e29aa1);
        put(0xf09f8c80L, R.raw.emoji_f09f8c80);
        put(0xf09f8c8aL, R.raw.emoji_f09f8c8a);
        put(0xf09f90b1L, R.raw.emoji_f09f90b1);
        put(0xf09f90b6L, R.raw.emoji_f09f90b6);
        put(0xf09f90adL, R.raw.emoji_f09f90ad);
        put(0xf09f90b9L, R.raw.emoji_f09f90b9);
        put(0xf09f90b0L, R.raw.emoji_f09f90b0);
        put(0xf09f90baL, R.raw.emoji_f09f90ba);
        put(0xf09f90b8L, R.raw.emoji_f09f90b8);
        put(0xf09f90afL, R.raw.emoji_f09f90af);
        put(0xf09f90a8L, R.raw.emoji_f09f90a8);
        put(0xf09f90bbL, R.raw.emoji_f09f90bb);
        put(0xf09f90b7L, R.raw.emoji_f09f90b7);
        put(0xf09f90aeL, R.raw.emoji_f09f90ae);
        put(0xf09f9097L, R.raw.emoji_f09f9097);
        put(0xf09f90b5L, R.raw.emoji_f09f90b5);
        put(0xf09f9092L, R.raw.emoji_f09f9092);
        put(0xf09f90b4L, R.raw.emoji_f09f90b4);
        put(0xf09f908eL, R.raw.emoji_f09f908e);
        put(0xf09f90abL, R.raw.emoji_f09f90ab);
        put(0xf09f9091L, R.raw.emoji_f09f9091);
        put(0xf09f9098L, R.raw.emoji_f09f9098);
        put(0xf09f908dL, R.raw.emoji_f09f908d);
        put(0xf09f90a6L, R.raw.emoji_f09f90a6);
        put(0xf09f90a4L, R.raw.emoji_f09f90a4);
        put(0xf09f9094L, R.raw.emoji_f09f9094);
        put(0xf09f90a7L, R.raw.emoji_f09f90a7);
        put(0xf09f909bL, R.raw.emoji_f09f909b);
        put(0xf09f9099L, R.raw.emoji_f09f9099);
        put(0xf09f90a0L, R.raw.emoji_f09f90a0);
        put(0xf09f909fL, R.raw.emoji_f09f909f);
        put(0xf09f90b3L, R.raw.emoji_f09f90b3);
        put(0xf09f90acL, R.raw.emoji_f09f90ac);
        put(0xf09f9290L, R.raw.emoji_f09f9290);
        put(0xf09f8cb8L, R.raw.emoji_f09f8cb8);
        put(0xf09f8cb7L, R.raw.emoji_f09f8cb7);
        put(0xf09f8d80L, R.raw.emoji_f09f8d80);
        put(0xf09f8cb9L, R.raw.emoji_f09f8cb9);
        put(0xf09f8cbbL, R.raw.emoji_f09f8cbb);
        put(0xf09f8cbaL, R.raw.emoji_f09f8cba);
        put(0xf09f8d81L, R.raw.emoji_f09f8d81);
        put(0xf09f8d83L, R.raw.emoji_f09f8d83);
        put(0xf09f8d82L, R.raw.emoji_f09f8d82);
        put(0xf09f8cb4L, R.raw.emoji_f09f8cb4);
        put(0xf09f8cb5L, R.raw.emoji_f09f8cb5);
        put(0xf09f8cbeL, R.raw.emoji_f09f8cbe);
        put(0xf09f909aL, R.raw.emoji_f09f909a);
        // Keys in this run begin with a byte other than 0xf0 but still format to eight hex digits
        // and decode to four bytes, so the regex matches all four as one unit and the whole
        // sequence becomes a single image.
        put(0x31e283a3L, R.raw.emoji_31e283a3);
        put(0x32e283a3L, R.raw.emoji_32e283a3);
        put(0x33e283a3L, R.raw.emoji_33e283a3);
        put(0x34e283a3L, R.raw.emoji_34e283a3);
        put(0x35e283a3L, R.raw.emoji_35e283a3);
        put(0x36e283a3L, R.raw.emoji_36e283a3);
        put(0x37e283a3L, R.raw.emoji_37e283a3);
        put(0x38e283a3L, R.raw.emoji_38e283a3);
        put(0x39e283a3L, R.raw.emoji_39e283a3);
        put(0x30e283a3L, R.raw.emoji_30e283a3);
        put(0x23e283a3L, R.raw.emoji_23e283a3);
        put(0xe2ac86L, R.raw.emoji_e2ac86);
        put(0xe2ac87L, R.raw.emoji_e2ac87);
        put(0xe2ac85L, R.raw.emoji_e2ac85);
        put(0xe29ea1L, R.raw.emoji_e29ea1);
        put(0x00e28697L, R.raw.emoji_e28697);
        put(0x00e28696L, R.raw.emoji_e28696);
        put(0x00e28698L, R.raw.emoji_e28698);
        put(0x00e28699L, R.raw.emoji_e28699);
        put(0x00e29780L, R.raw.emoji_e29780);
        put(0x00e296b6L, R.raw.emoji_e296b6);
        put(0x00e28faaL, R.raw.emoji_e28faa);
        put(0x00e28fa9L, R.raw.emoji_e28fa9);
        put(0xf09f8697L, R.raw.emoji_f09f8697);
        put(0xf09f8695L, R.raw.emoji_f09f8695);
        put(0xf09f949dL, R.raw.emoji_f09f949d);
        put(0xf09f8699L, R.raw.emoji_f09f8699);
        put(0xf09f8692L, R.raw.emoji_f09f8692);
        put(0xf09f8ea6L, R.raw.emoji_f09f8ea6);
        put(0xf09f8881L, R.raw.emoji_f09f8881);
        put(0xf09f93b6L, R.raw.emoji_f09f93b6);
        put(0xf09f88b5L, R.raw.emoji_f09f88b5);
        put(0xf09f88b3L, R.raw.emoji_f09f88b3);
        put(0xf09f8990L, R.raw.emoji_f09f8990);
        put(0xf09f88b9L, R.raw.emoji_f09f88b9);
        put(0xf09f88afL, R.raw.emoji_f09f88af);
        put(0xf09f88baL, R.raw.emoji_f09f88ba);
        put(0xf09f88b6L, R.raw.emoji_f09f88b6);
        put(0xf09f889aL, R.raw.emoji_f09f889a);
        put(0xf09f88b7L, R.raw.emoji_f09f88b7);
        put(0xf09f88b8L, R.raw.emoji_f09f88b8);
        put(0xf09f8882L, R.raw.emoji_f09f8882);
        put(0xf09f9abbL, R.raw.emoji_f09f9abb);
        put(0xf09f9ab9L, R.raw.emoji_f09f9ab9);
        put(0xf09f9abaL, R.raw.emoji_f09f9aba);
        put(0xf09f9abcL, R.raw.emoji_f09f9abc);
        put(0xf09f9aadL, R.raw.emoji_f09f9aad);
        put(0xf09f85bfL, R.raw.emoji_f09f85bf);
        put(0x00E299BFL, R.raw.emoji_e299bf);
        put(0xf09f9a87L, R.raw.emoji_f09f9a87);
        put(0xf09f9abeL, R.raw.emoji_f09f9abe);
        put(0x00E38A99L, R.raw.emoji_e38a99);
        put(0x00E38A97L, R.raw.emoji_e38a97);
        put(0xf09f949eL, R.raw.emoji_f09f949e);
        put(0xf09f8694L, R.raw.emoji_f09f8694);
        put(0x00E29CB3L, R.raw.emoji_e29cb3);
        put(0x00E29CB4L, R.raw.emoji_e29cb4);
        put(0xf09f929fL, R.raw.emoji_f09f929f);
        put(0xf09f869aL, R.raw.emoji_f09f869a);
        put(0xf09f93b3L, R.raw.emoji_f09f93b3);
        put(0xf09f93b4L, R.raw.emoji_f09f93b4);
        put(0xf09f92b9L, R.raw.emoji_f09f92b9);
        put(0xf09f92b1L, R.raw.emoji_f09f92b1);
        put(0x00E29988L, R.raw.emoji_e29988);
        put(0x00E29989L, R.raw.emoji_e29989);
        put(0x00E2998AL, R.raw.emoji_e2998a);
        put(0x00E2998BL, R.raw.emoji_e2998b);
        put(0x00E2998CL, R.raw.emoji_e2998c);
        put(0x00E2998DL, R.raw.emoji_e2998d);
        put(0x00E2998EL, R.raw.emoji_e2998e);
        put(0x00E2998FL, R.raw.emoji_e2998f);
        put(0x00E29990L, R.raw.emoji_e29990);
        put(0x00E29991L, R.raw.emoji_e29991);
        put(0x00E29992L, R.raw.emoji_e29992);
        put(0x00E29993L, R.raw.emoji_e29993);
        put(0x00E29B8EL, R.raw.emoji_e29b8e);
        put(0xf09f94afL, R.raw.emoji_f09f94af);
        put(0xf09f85b0L, R.raw.emoji_f09f85b0);
        put(0xf09f85b1L, R.raw.emoji_f09f85b1);
        put(0xf09f868eL, R.raw.emoji_f09f868e);
        put(0xf09f85beL, R.raw.emoji_f09f85be);
        put(0xf09f94b2L, R.raw.emoji_f09f94b2);
        put(0xf09f94b4L, R.raw.emoji_f09f94b4);
        put(0xf09f94b3L, R.raw.emoji_f09f94b3);
        put(0xf09f959bL, R.raw.emoji_f09f959b);
        put(0xf09f9590L, R.raw.emoji_f09f9590);
        put(0xf09f9591L, R.raw.emoji_f09f9591);
        put(0xf09f9592L, R.raw.emoji_f09f9592);
        put(0xf09f9593L, R.raw.emoji_f09f9593);
        put(0xf09f9594L, R.raw.emoji_f09f9594);
        put(0xf09f9595L, R.raw.emoji_f09f9595);
        put(0xf09f9596L, R.raw.emoji_f09f9596);
        put(0xf09f9597L, R.raw.emoji_f09f9597);
        put(0xf09f9598L, R.raw.emoji_f09f9598);
        put(0xf09f9599L, R.raw.emoji_f09f9599);
        put(0xf09f959aL, R.raw.emoji_f09f959a);
        put(0x00E2AD95L, R.raw.emoji_e2ad95);
        put(0x00E29D8CL, R.raw.emoji_e29d8c);
        // Leading zeros in a literal change nothing: 0x0000C2A9L equals 0xC2A9L, which is exactly
        // what parseText computes from a two-byte match whose hex text is "c2a9".
        put(0x0000C2A9L, R.raw.emoji_c2a9);
        put(0x0000C2AEL, R.raw.emoji_c2ae);
        put(0x00E284A2L, R.raw.emoji_e284a2);
        put(0xf09f8fa0L, R.raw.emoji_f09f8fa0);
        put(0xf09f8fabL, R.raw.emoji_f09f8fab);
        put(0xf09f8fa2L, R.raw.emoji_f09f8fa2);
        put(0xf09f8fa3L, R.raw.emoji_f09f8fa3);
        put(0xf09f8fa5L, R.raw.emoji_f09f8fa5);
        put(0xf09f8fa6L, R.raw.emoji_f09f8fa6);
        put(0xf09f8faaL, R.raw.emoji_f09f8faa);
        put(0xf09f8fa9L, R.raw.emoji_f09f8fa9);
        put(0xf09f8fa8L, R.raw.emoji_f09f8fa8);
        put(0xf09f9292L, R.raw.emoji_f09f9292);
        put(0x00E29BAAL, R.raw.emoji_e29baa);
        put(0xf09f8facL, R.raw.emoji_f09f8fac);
        put(0xf09f8c87L, R.raw.emoji_f09f8c87);
        put(0xf09f8c86L, R.raw.emoji_f09f8c86);
        put(0xf09f8fa7L, R.raw.emoji_f09f8fa7);
        put(0xf09f8fafL, R.raw.emoji_f09f8faf);
        put(0xf09f8fb0L, R.raw.emoji_f09f8fb0);
        put(0x00E29BBAL, R.raw.emoji_e29bba);
        put(0xf09f8fadL, R.raw.emoji_f09f8fad);
        put(0xf09f97bcL, R.raw.emoji_f09f97bc);
        put(0xf09f97bbL, R.raw.emoji_f09f97bb);
        put(0xf09f8c84L, R.raw.emoji_f09f8c84);
        put(0xf09f8c85L, R.raw.emoji_f09f8c85);
        put(0xf09f8c83L, R.raw.emoji_f09f8c83);
        put(0xf09f97bdL, R.raw.emoji_f09f97bd);
        put(0xf09f8c88L, R.raw.emoji_f09f8c88);
        put(0xf09f8ea1L, R.raw.emoji_f09f8ea1);
        put(0x00E29BB2L, R.raw.emoji_e29bb2);
        put(0xf09f8ea2L, R.raw.emoji_f09f8ea2);
        put(0xf09f9aa2L, R.raw.emoji_f09f9aa2);
        put(0xf09f9aa4L, R.raw.emoji_f09f9aa4);
        put(0x00E29BB5L, R.raw.emoji_e29bb5);
        put(0x00E29C88L, R.raw.emoji_e29c88);
        put(0xf09f9a80L, R.raw.emoji_f09f9a80);
        put(0xf09f9ab2L, R.raw.emoji_f09f9ab2);
        put(0xf09f9a99L, R.raw.emoji_f09f9a99);
        put(0xf09f9a97L, R.raw.emoji_f09f9a97);
        put(0xf09f9a95L, R.raw.emoji_f09f9a95);
        put(0xf09f9a8cL, R.raw.emoji_f09f9a8c);
        put(0xf09f9a93L, R.raw.emoji_f09f9a93);
        put(0xf09f9a92L, R.raw.emoji_f09f9a92);
        put(0xf09f9a91L, R.raw.emoji_f09f9a91);
        put(0xf09f9a9aL, R.raw.emoji_f09f9a9a);
        put(0xf09f9a83L, R.raw.emoji_f09f9a83);
        put(0xf09f9a89L, R.raw.emoji_f09f9a89);
        put(0xf09f9a84L, R.raw.emoji_f09f9a84);
        put(0xf09f9a85L, R.raw.emoji_f09f9a85);
        put(0xf09f8eabL, R.raw.emoji_f09f8eab);
        put(0x00E29BBDL, R.raw.emoji_e29bbd);
        put(0xf09f9aa5L, R.raw.emoji_f09f9aa5);
        put(0x00E29AA0L, R.raw.emoji_e29aa0);
        put(0xf09f9aa7L, R.raw.emoji_f09f9aa7);
        put(0xf09f94b0L, R.raw.emoji_f09f94b0);
        put(0xf09f8eb0L, R.raw.emoji_f09f8eb0);
        put(0xf09f9a8fL, R.raw.emoji_f09f9a8f);
        put(0xf09f9288L, R.raw.emoji_f09f9288);
        put(0x00E299A8L, R.raw.emoji_e299a8);
        put(0xf09f8f81L, R.raw.emoji_f09f8f81);
        put(0xf09f8e8cL, R.raw.emoji_f09f8e8c);
}};

    /**
     * Fixed-size list view over emojiCodePannel rather than a copy; a set call on it writes
     * through to the static array shared by every caller.
     */
    private List<Long> displayPlannel;             //保存在页面显示的表情
    /**
     * Created by getInstance on first use and reused afterwards.
     */
    private static FaceManager faceManager;
    /**
     * Filled only for keys whose hex decoding succeeded; getEmojiCode falls back to an empty
     * string for the rest.
     */
    private Map<Long,String> emojiCode = new HashMap<Long,String>();  //将表情的decimal值编码转成utf8 bytes 和最终输出的字符串之间的关系
    /**
     * Starts as just the opening parenthesis and becomes a valid pattern only once the constructor
     * closes it.
     */
    private String regxStr = "(";   // alternation group of all emoji strings

    /**
     * Builds the decoded-string table and the regex from emojiCodeMap in one pass, then wraps the
     * page list. Everything here depends only on static data, so a single run is enough for the
     * life of the process.
     */
    private FaceManager(){
        // After the loop this holds the most recent successful decoding, which is reused to close
        // the regex group.
        String emojiStr = null;
        Iterator<Map.Entry<Long, Integer>> iter = emojiCodeMap.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry<Long,Integer> entry = iter.next();
            long ucode = entry.getKey();
            // "%x" writes the key in lowercase hex without leading zeros: 0x00E298BAL becomes six
            // digits and 0xf09f9884L eight, giving three and four bytes respectively.
            String strCode = String.format(Locale.getDefault(),"%x",ucode);
            try {
                // The hex text is turned back into bytes, the reverse of the encodeHexString step
                // in parseText; new String(byte[]) reads those bytes with the platform default
                // charset, so the result lines up with parseText's "utf-8" encoding where that
                // default is UTF-8, as it is on Android.
                emojiStr = new String(ToolUtils.decodeHex(strCode.toCharArray()));
                // Stored under the same long that parseText rebuilds from a match, so the two
                // directions of conversion agree.
                emojiCode.put(ucode, emojiStr);
                regxStr +=emojiStr+"|";
            } catch (DecoderException e) {
                // A key that fails to decode is left out of both emojiCode and the regex, so
                // parseText never matches it, while tagToResId would still find its resource.
                e.printStackTrace();
            }
        }
        // Closes the group by repeating the last decoded string instead of leaving the trailing
        // "|", which would add an empty alternative matching zero characters at every position.
        // With decoded strings A and B the result is "(A|B|B)".
        regxStr +=emojiStr+")";
        // Wraps the static array rather than copying it, so every caller of getTags sees the same
        // 63 codes.
        displayPlannel = Arrays.asList(emojiCodePannel);
    }

    /**
     * The first call runs the constructor, paying for all decoding and regex building then; later
     * calls return the stored instance. The null check and assignment run without synchronization.
     */
    public static FaceManager getInstance(){
        if (faceManager == null){
            faceManager = new FaceManager();
        }
        return faceManager;
    }

    /**
     * Returns the decoded character string for a key, or an empty string when the key is unknown
     * or its decoding failed in the constructor, so callers never receive null.
     */
    public String getEmojiCode(long code){
        return emojiCode.containsKey(code) ? emojiCode.get(code) : "";
    }

    /**
     * Precondition: code must be a key of emojiCodeMap. For any other value get returns null and
     * the intValue unboxing throws NullPointerException; parseText catches that inside its loop,
     * so other callers must guard against it themselves.
     */
    public int tagToResId(long code){
        return emojiCodeMap.get(code).intValue();
    }

    /**
     * Codes for the page in display order; each one is a valid argument to tagToResId and
     * getEmojiCode.
     */
    public List<Long> getTags(){
        return displayPlannel;
    }

    /**
     * 解析表情
     */
    public Spannable parseText(Context context,String text, int faceWidth) {
        // Baseline alignment is the default, so images sit on the text baseline like ordinary
        // characters.
        return parseText(context, text, faceWidth, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    /**
     * Returns a new Spannable over the whole text with one square ImageSpan per recognised emoji.
     * Characters that match no emoji, and matches whose image fails to load, stay as plain text,
     * and the input String itself is left unchanged.
     */
    public Spannable parseText(Context context, String text, int faceWidth, int verticalAlignment) {
        Spannable sp = new SpannableString(text);

        // The pattern is compiled on every call from the regxStr finished by the constructor;
        // group 1 wraps the whole alternation, so it always equals the full match.
        Pattern p = Pattern.compile(regxStr);
        Matcher m = p.matcher(text);

        // find() walks left to right without overlap. Java alternation takes the first alternative
        // that matches at a position, not the longest, so where one emoji's text begins another's,
        // the winner depends on the unspecified order of the alternatives.
        while (m.find()) {
            long code = 0;
            try {
                // Re-encodes the match into key form. A four-byte match gives eight hex digits, at
                // most 0xffffffff, which fits in a long without turning negative; a two-byte match
                // gives four digits and still equals a zero-padded literal. The checked
                // UnsupportedEncodingException from getBytes must be handled and lands in the
                // catch below.
                code = Long.parseLong(ToolUtils.encodeHexString(m.group(1).getBytes("utf-8")),16);
                // tagToResId throws for a code with no entry, and Resources.getDrawable throws
                // Resources.NotFoundException for an id with no resource; both end in the catch.
                Drawable drw =
                        context.getResources().getDrawable(tagToResId(code));
                if (drw != null) {
                    // Bounds make the image a faceWidth by faceWidth square in pixels, whatever
                    // the raw resource's own size; a drawable left at its default empty bounds
                    // would draw nothing.
                    drw.setBounds(0, 0, faceWidth,
                            faceWidth);
                    // verticalAlignment is passed straight through, so it should be one of
                    // DynamicDrawableSpan's alignment constants such as ALIGN_BOTTOM or
                    // ALIGN_BASELINE.
                    ImageSpan span = new ImageSpan(
                            drw, verticalAlignment);
                    // The span covers exactly the matched characters, from m.start() inclusive to
                    // m.end() exclusive; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted right before
                    // or after it outside the image.
                    sp.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch(Exception e){
                // A failure on one match is printed and skipped, leaving that emoji as text while
                // the loop moves on to the next match.
                e.printStackTrace();
            }
        }
        // Empty text, or text with no emoji, comes back as a Spannable copy carrying no spans.
        return sp;
    }


}
