/*
 * Declares factory and engineering commands. These include reads of assist info and raw sleep
 * items, writes of device name, address, audio name, success page and sub-project number, a raw
 * G-sensor stream, and engineering mode. Nested annotation types list the int codes for the int
 * parameters. Each keeps its codes twice, as annotation members and again in a Companion
 * singleton, with equal values. CLASS retention keeps the annotations in class files, but
 * reflection cannot read them at runtime.
 */
package com.pritezo.fitcloud.sdk.v2.features;

import com.pritezo.fitcloud.sdk.v2.model.production.FcAssistInfo;
import com.pritezo.fitcloud.sdk.v2.model.production.FcSleepRawItem;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FcProductionFeature {

    @NotNull
    Single<FcAssistInfo> requestAssistInfo();

    @NotNull
    Single<List<FcSleepRawItem>> requestSleepRaw();

    /**
     * mode takes a SetNameMode code (0 or 0x5A, which is 90), and modifyNameSuccessAction takes a
     * SuccessAction code from 0 to 4. bleNameStr may be null. The parameters are plain ints, so
     * javac does not reject other values.
     */
    @NotNull
    Single<Boolean> setDeviceName(@SetNameMode int mode, @SuccessAction int modifyNameSuccessAction, boolean nullFlag, boolean noMasterSlaveSuffix, byte masterSlaveJL, @Nullable String bleNameStr);

    @NotNull
    Single<Boolean> setDeviceAddress(long address, @SuccessAction int action);

    /**
     * Mirrors setDeviceName, with an AudioBtSuffix code from 0 to 2 in place of the two boolean
     * flags.
     */
    @NotNull
    Single<Boolean> setAudioDeviceName(@SetNameMode int mode, @SuccessAction int modifyNameSuccessAction, @AudioBtSuffix int audioBtSuffix, byte titleAndAddressJl, @Nullable String btNameStr);

    /**
     * successFlag takes a SuccessPage code, all of which are odd: 1, 3, 5 or 7. btType has no
     * annotation.
     */
    @NotNull
    Completable setSuccessPage(@SuccessPage int successFlag, int btType, @SuccessAction int action);

    // ----------------- GSensor -----------------

    @NotNull
    Observable<byte[]> openGSensorRealTimeData();

    @NotNull
    Single<Integer> setSubProjectNum(@NotNull String subProjectNum);

    @NotNull
    Completable setEngineeringMode();


    /**
     * CLEAR is 0 and NORMAL is 0x5A, which is 90 in decimal. Annotation members are implicitly
     * public static final, so both are compile-time constants.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface SetNameMode {
        int CLEAR = 0x00;
        int NORMAL = 0x5A;

        @NotNull
        public static final Companion COMPANION = Companion.INSTANCE;

        static final class Companion {

            public static final Companion INSTANCE = new Companion();

            public static final int CLEAR = 0x00;
            public static final int NORMAL = 0x5A;
        }
    }

    /**
     * Five consecutive codes, 0 through 4, used by setDeviceName, setDeviceAddress,
     * setAudioDeviceName and setSuccessPage.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface SuccessAction {
        int NONE = 0x00;
        int REBOOT = 0x01;
        int SHUTDOWN = 0x02;
        int RESET_AND_REBOOT = 0x03;
        int RESET_AND_SHUTDOWN = 0x04;

        @NotNull
        public static final Companion COMPANION = Companion.INSTANCE;

        static final class Companion {

            public static final Companion INSTANCE = new Companion();

            public static final int NONE = 0x00;
            public static final int REBOOT = 0x01;
            public static final int SHUTDOWN = 0x02;
            public static final int RESET_AND_REBOOT = 0x03;
            public static final int RESET_AND_SHUTDOWN = 0x04;
        }
    }

    @Retention(RetentionPolicy.CLASS)
    @interface AudioBtSuffix {
        int NONE = 0x00;
        int MASTER = 0x01;
        int AUDIO = 0x02;

        @NotNull
        public static final Companion COMPANION = Companion.INSTANCE;

        static final class Companion {

            public static final Companion INSTANCE = new Companion();

            public static final int NONE = 0x00;
            public static final int MASTER = 0x01;
            public static final int AUDIO = 0x02;
        }
    }

    @Retention(RetentionPolicy.CLASS)
    @interface SuccessPage {
        int UPGRADE_FIRMWARE = 0x01;//Firmware
        int UPGRADE_UI = 0x03;
        int MODIFY_NAME = 0x05;
        int MODIFY_ADDRESS = 0x07;

        @NotNull
        public static final Companion COMPANION = Companion.INSTANCE;

        static final class Companion {

            public static final Companion INSTANCE = new Companion();

            public static final int UPGRADE_FIRMWARE = 0x01;//Firmware
            public static final int UPGRADE_UI = 0x03;
            public static final int MODIFY_NAME = 0x05;
            public static final int MODIFY_ADDRESS = 0x07;
        }
    }

    /**
     * The codes are named as outcomes: 0 for success, then the odd values 1, 3, 5 and 7. No
     * parameter declared here carries this annotation.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface SetSubProjectNumResult {
        int SUCCESS = 0x00;
        int FAILED = 0x01;
        int UN_SUPPORT = 0x03;
        int NOT_ALLOWED = 0x05;
        int DENIED = 0x07;

        @NotNull
        public static final Companion COMPANION = Companion.INSTANCE;

        static final class Companion {

            public static final Companion INSTANCE = new Companion();

            public static final int SUCCESS = 0x00;
            public static final int FAILED = 0x01;
            public static final int UN_SUPPORT = 0x03;
            public static final int NOT_ALLOWED = 0x05;
            public static final int DENIED = 0x07;
        }
    }
}
