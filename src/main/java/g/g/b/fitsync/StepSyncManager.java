/*
 * Copies today's hourly step, calorie and distance totals into the Google Fit history. insertData
 * reads today's record and hourly chart values, turns each non-empty hour into a five-minute data
 * point per type, then sends three blocking update requests, one per data type. syncAsync runs it
 * on a shared thread pool so that Tasks.await does not block the main thread. getInstance lazily
 * creates the single shared manager that owns that pool.
 */
package g.g.b.fitsync;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Device;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import daily.stats.DailyStatsHelper;
import app.data.DataManager;
import app.util.TimeUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class StepSyncManager {
    /**
     * Created on the first syncAsync call and replaced if it has been shut down. It holds up to 10
     * worker threads.
     */
    public ExecutorService executor;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static StepSyncManager getInstance() {
        if (instance == null) {
            instance = new StepSyncManager();
        }
        return instance;
    }

    public static StepSyncManager instance = null;


    /**
     * Requests write access for the three data types through the account returned for these
     * options. Any failure, including a rejected update, is caught and logged as an error and ends
     * the run, so later requests are not sent.
     */
    public void insertData(Context context) {
        try {
            Log.d("TAG", "insertData: start  ");
            FitnessOptions build = FitnessOptions.builder()
                    .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                    .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                    .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                    .build();
            GoogleSignInAccount signInAccountForExtension = GoogleSignIn.getAccountForExtension(context, build);
            Device device = new Device("", "", "", Device.TYPE_WATCH);
            // Three raw sources, one per data type, all under the app's package. Each data set and
            // data point must use the source for its own type.
            DataSource dataSource1 = new DataSource.Builder()
                    .setAppPackageName(context)
                    .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                    .setStreamName("Step Count")
                    .setType(DataSource.TYPE_RAW)
                    .build();

            DataSource dataSource2 = new DataSource.Builder()
                    .setAppPackageName(context)
                    .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                    .setStreamName("Step Count")
                    .setType(DataSource.TYPE_RAW)
                    .build();


            DataSource dataSource3 = new DataSource.Builder()
                    .setAppPackageName(context)
                    .setDataType(DataType.TYPE_DISTANCE_DELTA)
                    .setStreamName("Step Count")
                    .setType(DataSource.TYPE_RAW)
                    .build();


            DataSet.Builder dataSet1 = DataSet.builder(dataSource1);
            DataSet.Builder dataSet2 = DataSet.builder(dataSource2);
            DataSet.Builder dataSet3 = DataSet.builder(dataSource3);

            // Nothing is sent unless a DailySteps record exists for the current user and today.
            // The record is only checked; its hourly values come from DailyStatsHelper.
            DailySteps dailySteps = DataManager.getInstance().findDailySteps(DataManager.getInstance().getCurrentUserId(), TimeUtils.todayDateString());
            // Start of today in epoch milliseconds. Every hour slot and each update window is
            // measured from it.
            long startTime = TimeUtils.parseDateToMillis(TimeUtils.todayDateString());
            // Used only for the current instant. getTimeInMillis returns epoch time, so the UTC
            // zone does not change the comparisons below.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            if (dailySteps != null) {
                DailyStatsHelper dailyStatsHelper = new DailyStatsHelper();

                // Chart types 0, 1 and 2 give the step, calorie and distance series. The loop
                // below indexes all three up to the step list's size, so the other two lists must
                // be at least as long.
                List<Integer> listStep = dailyStatsHelper.getChartValues(TimeUtils.todayDateString(), 0);
                List<Integer> listCalories = dailyStatsHelper.getChartValues(TimeUtils.todayDateString(), 1);
                List<Integer> listDistance = dailyStatsHelper.getChartValues(TimeUtils.todayDateString(), 2);
                List<Integer> mStepsList = listStep;
                List<Integer> mCalorieList = listCalories;
                List<Integer> mDistanceList = listDistance;

                long startTime2 = startTime;
                int dataCount = 0;
                // one data point per hour slot, covering the first five minutes of that hour
                for (int hour = 0; hour < mStepsList.size(); hour++) {
                    int valueStep = mStepsList.get(hour);
                    int valueCalorie = mCalorieList.get(hour);
                    int valueDistance = mDistanceList.get(hour);

                    // Hours with no activity of any kind produce no points.
                    if (valueStep == 0 && valueCalorie == 0 && valueDistance == 0) {
                        continue;
                    }

                    // Example: hour 14 gives st = start + 50,400,000 and et = st + 299,999, a
                    // five-minute slot ending one millisecond before minute five.
                    long st = startTime2 + hour * 3600 * 1000L;
                    long et = st + 1000 * 60 * 5 - 1;

                    // Slots starting after now are skipped, and a slot still in progress is cut
                    // off at the current time.
                    if (st > calendar.getTimeInMillis()) {
                        continue;
                    }
                    if (et > calendar.getTimeInMillis()) {
                        et = calendar.getTimeInMillis();
                    }


                    DataPoint.Builder dataPointBuilder1 = DataPoint.builder(dataSource1)
                            .setField(Field.FIELD_STEPS, valueStep)
                            .setTimeInterval(st, et, TimeUnit.MILLISECONDS);
                    dataSet1.add(dataPointBuilder1.build());

                    DataPoint.Builder dataPointBuilder2 = DataPoint.builder(dataSource2)
                            .setField(Field.FIELD_CALORIES, (float) valueCalorie)
                            .setTimeInterval(st, et, TimeUnit.MILLISECONDS);
                    dataSet2.add(dataPointBuilder2.build());

                    DataPoint.Builder dataPointBuilder3 = DataPoint.builder(dataSource3)
                            .setField(Field.FIELD_DISTANCE, (float) valueDistance)
                            .setTimeInterval(st, et, TimeUnit.MILLISECONDS);
                    dataSet3.add(dataPointBuilder3.build());

                    dataCount++;
                }

                // Each update covers the 24-hour window from today's start, so all of today's
                // points fall inside it. The three requests run one after another, each waiting
                // for the previous one to finish.
                if (dataCount > 0) {
                    DataSet seg = dataSet1.build();
                    DataUpdateRequest update = new DataUpdateRequest.Builder()
                            .setDataSet(seg)
                            .setTimeInterval(startTime, startTime + 1000 * 60 * 60 * 24L, TimeUnit.MILLISECONDS)
                            .build();
                    // Tasks.await blocks this thread until Fit answers and throws if the call
                    // fails. That jumps to the catch and skips the remaining types.
                    com.google.android.gms.tasks.Tasks.await(Fitness.getHistoryClient(context, signInAccountForExtension)
                            .updateData(update));

                    DataSet seg2 = dataSet2.build();
                    DataUpdateRequest update2 = new DataUpdateRequest.Builder()
                            .setDataSet(seg2)
                            .setTimeInterval(startTime, startTime + 1000 * 60 * 60 * 24L, TimeUnit.MILLISECONDS)
                            .build();
                    com.google.android.gms.tasks.Tasks.await(Fitness.getHistoryClient(context, signInAccountForExtension)
                            .updateData(update2));

                    DataSet seg3 = dataSet3.build();
                    DataUpdateRequest update3 = new DataUpdateRequest.Builder()
                            .setDataSet(seg3)
                            .setTimeInterval(startTime, startTime + 1000 * 60 * 60 * 24L, TimeUnit.MILLISECONDS)
                            .build();
                    com.google.android.gms.tasks.Tasks.await(Fitness.getHistoryClient(context, signInAccountForExtension)
                            .updateData(update3));
                }
                Log.d("TAG", "insertData: end  ");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "insertData: error");
        }
    }

    /**
     * Queues insertData on the pool and returns immediately. Each call queues another run, and
     * with 10 threads two runs can overlap.
     */
    public void syncAsync() {
        if (executor == null || executor.isTerminated() || executor.isShutdown()) {
            executor = null;
            executor = Executors.newFixedThreadPool(10);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                insertData(HitFitApplication.getInstance());
            }
        });
    }

}
