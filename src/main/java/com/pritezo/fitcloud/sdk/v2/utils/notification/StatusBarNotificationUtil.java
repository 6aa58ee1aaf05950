/*
 * Pulls a single display string out of a Notification's extras and ticker text. parserNotification
 * is configurable: skip flags reject notifications whose required fields are empty, then a list of
 * priority codes picks the first source that yields text, optionally prefixed with the title. The
 * other three parsers apply fixed rules for particular notification layouts. The class holds no
 * state and is used through the INSTANCE singleton.
 */
package com.pritezo.fitcloud.sdk.v2.utils.notification;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.pritezo.fitcloud.sdk.util.FlagUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Util for parsing {@link android.app.Notification}.
 */
public final class StatusBarNotificationUtil {

    /**
     * These are bits for skipFlags. Each set bit names a field that must be non-empty, otherwise
     * parserNotification returns null. Example: 1|2 = 3 requires both the title and the text.
     */
    public static final int SKIP_FLAG_NONE = 0;
    public static final int SKIP_FLAG_EXTRA_TITLE = 1;
    public static final int SKIP_FLAG_EXTRA_TEXT = 1 << 1;
    public static final int SKIP_FLAG_EXTRA_TEXT_LINES = 1 << 2;
    public static final int SKIP_FLAG_TICKER_TEXT = 1 << 3;


    /**
     * In priority codes, the tens digit picks the source: 0 for ticker, 1 for text, 2 for text
     * lines, 3 or more for big text. A units digit above 0 prefixes the title. Example: 11 means
     * the text with the title prepended.
     */
    public static final int PRIORITY_TICKER_TEXT = 0;
    public static final int PRIORITY_TICKER_TEXT_ADD_TITLE = 1;

    public static final int PRIORITY_EXTRA_TEXT = 10;
    public static final int PRIORITY_EXTRA_TEXT_ADD_TITLE = 11;

    public static final int PRIORITY_EXTRA_TEXT_LINES = 20;
    public static final int PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE = 21;
    /**
     * Code 22 adds the title only when there is exactly one text line; code 23 adds it only when
     * there is more than one.
     */
    public static final int PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE_SINGLE_LINE = PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE + 1;
    public static final int PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE_MULTIPLE_LINE = PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE + 2;

    /**
     * Any code of 30 or above selects big text, and any code above 30 adds the title. Example: 35
     * behaves like 31.
     */
    public static final int PRIORITY_EXTRA_BIG_TEXT = 30;
    public static final int PRIORITY_EXTRA_BIG_TEXT_ADD_TITLE = 31;

    @NotNull
    public static final StatusBarNotificationUtil INSTANCE = new StatusBarNotificationUtil();

    @Nullable
    public final String parserNotification(@NotNull Notification notification, int skipFlags,
                                     @NotNull int[] priorities,
                                     boolean textLinesMultipleFirst, @Nullable String titleTextSeparator) {

        Bundle extras = notification.extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        CharSequence[] textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);

        // The four checks run in bit order, and the first empty field stops the rest.
        boolean skip = false;
        if (!skip && FlagUtil.isFlagEnabled(skipFlags, SKIP_FLAG_EXTRA_TITLE)) {
            if (TextUtils.isEmpty(title)) {
                skip = true;
            }
        }
        if (!skip && FlagUtil.isFlagEnabled(skipFlags, SKIP_FLAG_EXTRA_TEXT)) {
            if (TextUtils.isEmpty(text)) {
                skip = true;
            }
        }
        if (!skip && FlagUtil.isFlagEnabled(skipFlags, SKIP_FLAG_EXTRA_TEXT_LINES)) {
            if (textLines == null || textLines.length == 0) {
                skip = true;
            }
        }
        if (!skip && FlagUtil.isFlagEnabled(skipFlags, SKIP_FLAG_TICKER_TEXT)) {
            CharSequence tickerText = notification.tickerText;
            if (TextUtils.isEmpty(tickerText)) {
                skip = true;
            }
        }
        if (skip) {
            return null;
        }

        CharSequence message = null;

        // The first code whose source gives non-empty text wins. Negative codes match no branch
        // and leave message as it was.
        for (int priority : priorities) {
            boolean add = false;
            if (priority >= PRIORITY_TICKER_TEXT && priority < PRIORITY_TICKER_TEXT + 10) {
                priority -= PRIORITY_TICKER_TEXT;
                message = notification.tickerText;
                add = priority > 0;
            } else if (priority >= PRIORITY_EXTRA_TEXT && priority < PRIORITY_EXTRA_TEXT + 10) {
                priority -= PRIORITY_EXTRA_TEXT;
                message = text;
                add = priority > 0;
            } else if (priority >= PRIORITY_EXTRA_TEXT_LINES && priority < PRIORITY_EXTRA_TEXT_LINES + 10) {
                priority -= PRIORITY_EXTRA_TEXT_LINES;
                if (textLines != null && textLines.length != 0) {
                    // When true, the first line is used; otherwise the last line is used.
                    if (textLinesMultipleFirst) {
                        message = textLines[0];
                    } else {
                        message = textLines[textLines.length - 1];
                    }
                }
                // The switch is on the units digit left after subtracting 20. 2 and 3 depend on
                // the line count, and any other digit above 0 adds the title unconditionally.
                switch (priority) {
                    case PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE_SINGLE_LINE - PRIORITY_EXTRA_TEXT_LINES: {
                        add = textLines != null && textLines.length == 1;
                        break;
                    }
                    case PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE_MULTIPLE_LINE - PRIORITY_EXTRA_TEXT_LINES: {
                        add = textLines != null && textLines.length > 1;
                        break;
                    }
                    default: {
                        add = priority > 0;
                        break;
                    }
                }
            } else if (priority >= PRIORITY_EXTRA_BIG_TEXT) {
                // Below Lollipop this branch changes nothing, so add stays false and message keeps
                // its previous value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CharSequence bigText = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
                    if (TextUtils.isEmpty(bigText)) {
                        // Empty big text ends the whole parse with null, even if later codes in
                        // the list could have produced text.
                        skip = true;
                    } else {
                        message = bigText;
                        priority -= PRIORITY_EXTRA_BIG_TEXT;
                        add = priority > 0;
                    }
                }
            }

            if (skip) {
                return null;
            }

            if (add && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(title)) {
                // Example: title "Ann", text "Hi" and a null separator give "Ann:Hi". Without a
                // title, the message is left unprefixed.
                message = title + (titleTextSeparator != null ? titleTextSeparator : ":") + message;
            }

            if (!TextUtils.isEmpty(message)) {
                break;
            }
        }
        // If no code produced text, this returns whatever the last branch assigned. That can be an
        // empty string rather than null.
        return message != null ? message.toString() : null;
    }

    /**
     * Both the title and the text must be non-empty, yet the result is the ticker text, which may
     * still be null.
     */
    @Nullable
    public final String parserQQWeChat(@NotNull Notification notification) {
        final Bundle extras = notification.extras;
        if (extras != null) {
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
                return null;
            }
        } else {
            return null;
        }

        CharSequence tickerText = notification.tickerText;
        return tickerText != null ? tickerText.toString() : null;
    }

    @Nullable
    public final String parserGmail(@NotNull Notification notification) {
        // A result comes only when there are no text lines; it joins the title and text with a
        // space. A notification carrying text lines always yields null.
        Bundle extras = notification.extras;
        final CharSequence[] textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        if (textLines == null || textLines.length == 0) {
            final CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            final CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
                return null;
            } else {
                return title + " " + text;
            }
        }

        return null;
    }

    @Nullable
    public final String parserWhatsApp(@NotNull Notification notification) {
        // On Lollipop and above, a notification with no category is rejected before its extras are
        // read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (notification.category == null) {
                return null;
            }
        }

        CharSequence message = null;
        final Bundle extras = notification.extras;
        if (extras != null) {
            // Use the last line of the text block, fall back to the text,
            // and prefix it with the title unless the title is the app name.

            final CharSequence[] textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            if (textLines != null && textLines.length != 0) {
                message = textLines[textLines.length - 1];
            }

            if (TextUtils.isEmpty(message)) {
                message = extras.getCharSequence(Notification.EXTRA_TEXT);
            }

            if (!TextUtils.isEmpty(message)) {
                CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
                // contentEquals compares characters, so a styled CharSequence title with matching
                // text also suppresses the prefix. A null title adds no prefix.
                if (title != null && !"WhatsApp".contentEquals(title)) {
                    message = title + ": " + message;
                }
            }
        }


        // The ticker text is the last fallback, and it is also used when extras is null.
        if (TextUtils.isEmpty(message)) {
            message = notification.tickerText;
        }

        return message != null ? message.toString() : null;
    }
}
