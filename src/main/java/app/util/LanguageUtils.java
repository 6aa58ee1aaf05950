/*
 * Maps the device locale to the app's numeric language code, then narrows it to the languages a
 * third-party config supports. Detection runs substring checks on the upper-cased language. The
 * result is 3 for English and for any language that is not listed. The config from
 * ThirdConfigManager can then replace the code with its default language.
 */
package app.util;

import com.dorlebex.hitfitpro.guide.config.ThirdConfig;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.mobosmart.R;

import app.skin3.ThirdConfigManager;

import java.util.Locale;

public class LanguageUtils {
    public static int getLanguageCode() {
        int code = 3;
        Locale locale = Locale.getDefault();
        if (locale != null && locale.getLanguage() != null) {
            String language = locale.getLanguage().toUpperCase();
            // Code 2 is also chosen when the app's alarm-module string contains "鐘", so the loaded
            // string resources, not only the locale, can select it.
            if (language.contains("ZH-TW") || (HitFitApplication.getInstance().getString(R.string.home_moduleAlarms).contains("鐘"))) {
                code = 2;
            } else if (language.contains("ZH")) {
                code = 1;
            } else {
                // Checks run in order and the first substring match wins. E.g. a French locale
                // gives 6, while an unlisted one such as Swedish stays 3.
                if (!language.contains("EN")) {
                    if (language.contains("JA")) {
                        code = 4;
                    } else if (language.contains("KO")) {
                        code = 5;
                    } else if (language.contains("FR")) {
                        code = 6;
                    } else if (language.contains("DE")) {
                        code = 7;
                    } else if (language.contains("IT")) {
                        code = 8;
                    } else if (language.contains("ES")) {
                        code = 9;
                    } else if (language.contains("PT")) {
                        code = 10;
                    } else if (language.contains("RU")) {
                        code = 11;
                    } else if (language.contains("VI")) {
                        code = 12;
                    } else if (language.contains("PL")) {
                        code = 13;
                    } else if (language.contains("CS")) {
                        code = 14;
                    } else if (language.contains("HU")) {
                        code = 15;
                    } else if (language.contains("TR")) {
                        code = 16;
                    } else if (language.contains("SK")) {
                        code = 17;
                    } else if (language.contains("NL")) {
                        code = 18;
                    } else if (language.contains("ET")) {
                        code = 19;
                    } else if (language.contains("RO")) {
                        code = 20;
                    } else if (language.contains("HR")) {
                        code = 21;
                    } else if (language.contains("EL")) {
                        code = 22;
                    } else if (language.contains("DA")) {
                        code = 23;
                    } else if (language.contains("SL")) {
                        code = 24;
                    } else if (language.contains("IN-ID") || (locale.getLanguage().toUpperCase().contains("IN") && locale.getCountry().toUpperCase().contains("ID"))) {
                        code = 25;
                    } else if (language.contains("MS")) {
                        code = 26;
                    } else if (language.contains("HI")) {
                        code = 27;
                    }
                }
            }

            // The config applies only when both it and its other section exist; otherwise the
            // detected code is returned unchanged.
            ThirdConfig thirdConfig = ThirdConfigManager.getInstance().loadThirdConfig(HitFitApplication.getInstance());
            if (thirdConfig != null && thirdConfig.getOther() != null) {
                boolean removed = false;
                if (thirdConfig.getOther() != null && thirdConfig.getOther().getSupportLangs() != null) {
                    for (Integer key : thirdConfig.getOther().getSupportLangs()) {
                        if (key == code) {
                            removed = true;
                        }
                    }
                }

                // A supported code is returned as is. Otherwise, including when the supported list
                // is null, the config's default language replaces it. Example: detected 6 with
                // supported {1, 3} returns getDefaultLang().
                if (removed) {
                    return code;
                } else {
                    code = thirdConfig.getOther().getDefaultLang();
                }
            }
        }

        return code;
    }
}
