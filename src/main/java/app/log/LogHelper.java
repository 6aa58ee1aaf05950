/*
 * Keeps one in-memory StringBuffer per LogDataType, loads each from "<type>.txt" in the app files
 * directory and trims it to a per-type quota. Loading, appending, saving and exporting are all
 * submitted to one single-thread executor, so they run in submission order. ready becomes true
 * only after the background load succeeds, and logAsync drops lines until then. Each append sets
 * flushPending and posts a 30-second main-thread timer, which writes every buffer back to its
 * file. Exports concatenate the trimmed buffers with a permission summary and report the file on
 * the executor thread.
 */
package app.log;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.dorlebex.ble.log.LogDataType;

import app.util.TimeUtils;
import app.format.SettingsStore;

import app.core.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogHelper
{
	/**
	 * Set by appendLog and cleared by saveAll on the executor; the timer checks it to decide
	 * whether files need rewriting.
	 */
	private boolean flushPending = false;

	/**
	 * 单线程日志存储
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Runs only the delayed flush timers; buffer work itself stays on the executor.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());


	/**
	 * 按日志类型缓存的日志内容
	 */
	private Map<LogDataType, StringBuffer> buffers;

	/**
	 * 日志文件目录
	 */
	private static String logDir;
	/**
	 * Written from the executor thread and read from callers' threads in logAsync.
	 */
	private boolean ready = false;

	private static LogHelper instance;
	private FileOutputStream outputStream;
	private FileInputStream inputStream;


	private LogHelper()
	{
		buffers = new HashMap<>();
		init();
	}

	public static LogHelper getInstance()
	{
		if (instance == null)
		{
			instance = new LogHelper();
		}
		return instance;
	}

	/**
	 * 变长日志大小限制
	 *
	 * @param type   日志类型
	 * @param length 日志最大大小
	 * @return 返回最大
	 */
	private long getMaxSize(LogDataType type, long length)
	{
		long temp = 0;
		if (LogDataType.OTHER_LOG == type)
		{
			temp = 1024 * 1000;
			return temp;
		} else
		{
			temp = (length * type.value()) / 100;
			return temp;
		}
	}

	/**
	 * 加载文件
	 *
	 * @param type
	 * @throws IOException
	 */
	private void loadFromFile(LogDataType type) throws IOException
	{
		// A missing file only gets its parent directories created, and the empty buffer from
		// loadAll stays in place.
		File file = new File(getLogPath(type));
		if (!file.exists())
		{
			file.getParentFile().mkdirs();
		} else
		{
			StringBuffer newBuffer = buffers.get(type);

			inputStream = new FileInputStream(file);
			InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
			int end = 0;
			while (end != -1)
			{
				end = reader.read();
				if (end == -1)
				{
					break;
				}
				char charEnd = (char) end;
				if (newBuffer == null)
				{
					newBuffer = new StringBuffer();
				}
				newBuffer.append(charEnd);
			}
			reader.close();
			// Oldest characters are cut to fit the quota. With a quota of 307,200 and a
			// 310,000-character file, the first 2,800 are deleted.
			long maxLength = getMaxSize(type, 1536 * 1000);
			if (newBuffer.length() > maxLength)
			{
				newBuffer = newBuffer.delete(0, (int) (newBuffer.length() - maxLength));
			}
			buffers.put(type, newBuffer);
		}
	}


	/**
	 * 写入日志文件
	 */
	public void logAsync(final LogDataType type, final String fromName, final String message)
	{
		// Lines arriving before loading finishes are dropped, not queued.
		if (!ready)
		{

			return;
		}
		if (AppContext.getInstance().getApplication() != null)
		{
			// When the "TEST_COUNT_KEY" setting is true, each line is also echoed to the
			// LogListener.
			if (SettingsStore.getBoolean(AppContext.getInstance().getApplication(), "TEST_COUNT_KEY", false))
			{
				AppContext.getInstance().log("logcatHelper", "  " + fromName + "  " + message);
			}
		}
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				appendLog(type, fromName, message, "");
			}
		});
	}

	/**
	 * 写入日志文件
	 */
	public void logOther(final String fromName, final String message)
	{
		// Unlike logAsync, there is no ready check; a line queued before loading completes is
		// appended to whatever buffer exists at that moment.
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				appendLog(LogDataType.OTHER_LOG, fromName, message, "");
			}
		});
	}


	/**
	 * Each call posts its own timer, so a burst of appends queues several; any timer that fires
	 * after saveAll has cleared flushPending does nothing.
	 */
	private void scheduleFlush()
	{
		// 30s同步一次
		mainHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					flushIfPending();
				} catch (Exception ignored)
				{
				}
			}
		}, 30000);
	}

	/**
	 * 写入日志
	 *
	 * @param logType  日志类型
	 * @param fromName 日志关键字
	 * @param message  日志内容
	 */
	private void appendLog(LogDataType logType, String fromName, String message, String msg)
	{
		// If buffers were never filled because init returned early, the lookup yields null, and
		// the exception is swallowed, dropping the line.
		try
		{
			flushPending = true;
			scheduleFlush();

			StringBuffer newStringBuffer = null;
			// Each line reads "time fromName|msg: message" followed by a newline.
			String time = TimeUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
			String curMsg = time + " " + fromName + "|" + msg + ": " + message + " \n";
			long maxLength = getMaxSize(logType, 1536 * 1000);
			StringBuffer stringBuffer = buffers.get(logType);
			if (stringBuffer.length() > maxLength)
			{
				// The deletion leaves room for the new line, so the buffer ends exactly at the
				// quota. For example, with a quota of 1000, a buffer of 1010 and a 20-character
				// line, 30 characters are deleted and the result is 1000. A buffer at or under the
				// quota is not trimmed and may pass it by one line.
				newStringBuffer = stringBuffer.delete(0, (int) (stringBuffer.length() + curMsg.length() - maxLength));
			} else
			{
				newStringBuffer = stringBuffer;
			}
			newStringBuffer.append(curMsg);
			//刷新buffer每一类型的value
			buffers.put(logType, newStringBuffer);
		} catch (Exception ignored)
		{
		}
	}

	/**
	 * 写入一个日志文件  同步
	 *
	 * @param log  内容
	 * @param file 写入文件
	 */
	public void writeFile(String log, File file)
	{
		// The file is overwritten, not appended, and the bytes use the platform default charset.
		// Errors are printed and swallowed.
		try
		{
			if (!file.exists())
			{
				if (file.getParentFile() != null)
				{
					file.getParentFile().mkdirs();
				}
			}
			outputStream = new FileOutputStream(file, false);
			outputStream.write(log.getBytes());
			outputStream.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * 导出日志接口
	 *
	 * @param exportFile        导出的文件地址
	 * @param totalLength       导出总的文件大小
	 * @param fileClickListener 回调
	 */
	public void exportLog(final File exportFile, final long totalLength, final FileCallback fileClickListener)
	{
		if (fileClickListener == null)
		{
			return;
		}
		// Trimming deletes from the shared buffers themselves, so an export with a smaller
		// totalLength also shortens what later saves write.
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				StringBuffer export = new StringBuffer();
				//各日志类型大小统计
				String log = "";
				for (LogDataType type : LogDataType.values())
				{
					if (LogDataType.OTHER_LOG == type)
					{
						continue;
					}
					//不同类型日志最大大小
					long length = getMaxSize(type, totalLength);
					StringBuffer curStringBuffer = buffers.get(type);
					//日志长度
					if (curStringBuffer.length() > length)
					{
						curStringBuffer = curStringBuffer.delete(0, (int) (curStringBuffer.length() - length));
					}
					export.append(curStringBuffer.toString());
					export.append("\n \n");
					// The summary records the running total length of the export after each type,
					// not each type's own size.
					log = log + type.name() + " " + export.length() + " | ";

				}
				export.append(SettingsStore.getString(AppContext.getInstance().getApplication(), "RESTART_APP", ""));
				export.append("\n" + buildEnvironment() + "  tag:" + log);
				writeFile(export.toString(), exportFile);
				fileClickListener.onExported(exportFile);
			}
		});

	}


	/**
	 * 导出日志接口
	 *
	 * @param exportFile        导出的文件地址
	 * @param totalLength       导出总的文件大小
	 * @param fileClickListener 回调
	 */
	public void exportLogAll(final File exportFile, final long totalLength, final FileCallback fileClickListener)
	{
		if (fileClickListener == null)
		{
			return;
		}
		// Same as exportLog but includes OTHER_LOG, whose quota stays fixed at 1,024,000 whatever
		// totalLength is.
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				StringBuffer export = new StringBuffer();
				//各日志类型大小统计
				String log = "";
				for (LogDataType type : LogDataType.values())
				{
					//不同类型日志最大大小
					long length = getMaxSize(type, totalLength);
					StringBuffer curStringBuffer = buffers.get(type);
					//日志长度
					if (curStringBuffer.length() > length)
					{
						curStringBuffer = curStringBuffer.delete(0, (int) (curStringBuffer.length() - length));
					}
					export.append(curStringBuffer.toString());
					export.append("\n \n");
					log = log + type.name() + " " + export.length() + " | ";

				}
				export.append(SettingsStore.getString(AppContext.getInstance().getApplication(), "RESTART_APP", ""));
				export.append("\n" + buildEnvironment() + "  tag:" + log);
				writeFile(export.toString(), exportFile);
				fileClickListener.onExported(exportFile);
			}
		});

	}


	/**
	 * 构造环境信息文本
	 *
	 * @return
	 */
	private String buildEnvironment()
	{
		// The id is -1 when the permission check throws, for example before init has stored an
		// Application.
		String mEnv = "";
		int permissionState = -1;
		try
		{
			permissionState = getPermissionState(AppContext.getInstance().getApplication());
		} catch (Exception e)
		{
			permissionState = -1;
			e.printStackTrace();
		}
		mEnv += "log" + " Environment id=" + permissionState;
		mEnv += " ";
		return mEnv;
	}


	/**
	 * 获取当前 蓝牙权限状态码
	 * <p>
	 * Android 12 及以上: 0 扫描/连接权限已授权, 1 未授权
	 * <p>
	 * 其它系统: 定位开关关闭 +2, 定位权限未授权 +3
	 */
	public int getPermissionState(Context con)
	{
		// On API 31 and up, the result is 0 when both Bluetooth permissions are granted, otherwise
		// 1. On older versions it sums 2 for GPS off and 3 for fine location denied, giving 0, 2,
		// 3 or 5.
		int permission = 00;//通用权限
		if (Build.VERSION.SDK_INT >= 31)
		{
			int locationPermission = ContextCompat.checkSelfPermission(con, Manifest.permission.BLUETOOTH_SCAN);
			int blutConnectPermission = ContextCompat.checkSelfPermission(con, Manifest.permission.BLUETOOTH_CONNECT);

			return (locationPermission == PackageManager.PERMISSION_GRANTED && blutConnectPermission == PackageManager.PERMISSION_GRANTED) ? 0 : 1;

		} else
		{

			LocationManager locationManager = (LocationManager) con.getSystemService(Context.LOCATION_SERVICE);
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			{
				permission += 2;
			}

			int locationPermission = ContextCompat.checkSelfPermission(con, Manifest.permission.ACCESS_FINE_LOCATION);
			if (locationPermission != PackageManager.PERMISSION_GRANTED)
			{
				permission += 3;
			}
		}
		return permission;
	}


	/**
	 * 初始化设置并加载
	 */
	public void init()
	{
		// Without an Application, no directory is set and no buffers exist, so later appends are
		// silently dropped.
		if (AppContext.getInstance().getApplication() == null)
		{
			return;
		}
		initDir();
		loadAll();
	}

	/**
	 * 初始化加载
	 */
	public void loadAll()
	{
		// Every buffer is reset to empty on the calling thread before the file reads are queued,
		// so appends queued meanwhile are applied after loading.
		for (LogDataType type : LogDataType.values())
		{
			StringBuffer buffer = new StringBuffer();
			buffers.put(type, buffer);
		}
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					synchronized ("lock")
					{
						for (LogDataType type : buffers.keySet())
						{
							loadFromFile(type);

						}
						ready = true;
					}
				} catch (Exception e)
				{
					// Any load failure leaves ready false, so logAsync keeps dropping lines.
					e.printStackTrace();
					ready = false;
				}

			}
		});


	}


	/**
	 * 初始化目录(/data/data//files)
	 */
	private void initDir()
	{
		// Logs live directly in the app's internal files directory.
		logDir = new File(AppContext.getInstance().getApplication().getFilesDir(), "").getAbsolutePath();
		File dir = new File(logDir);
		if (!dir.exists())
		{
			dir.mkdirs();
		}
	}


	/**
	 * 存储所有日志
	 */
	public void flushIfPending()
	{
		// The next timer is posted before saving, so flushing keeps repeating while appends keep
		// arriving.
		if (flushPending)
		{
			scheduleFlush();
			saveAll();
		}
	}

	/**
	 * 存储所有日志
	 */
	private void saveAll()
	{
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// The flag is cleared before the writes, so an append queued afterwards sets it
				// again and triggers a further flush.
				flushPending = false;
				for (LogDataType type : LogDataType.values())
				{
					File file = new File(getLogPath(type));
					long length = getMaxSize(type, 1536 * 1000);
					StringBuffer curStringBuffer = buffers.get(type);
					if (curStringBuffer.length() > length)
					{
						curStringBuffer = curStringBuffer.delete(0, (int) (curStringBuffer.length() - length));
					}
					writeFile(curStringBuffer.toString(), file);
				}
			}
		});
	}


	/**
	 * 蓝牙操作日志路径
	 *
	 * @return
	 */
	public String getBleLogPath()
	{
		// Names a file separate from the per-type files that this class loads and saves.
		return new File(logDir, "log_ble.txt").getAbsolutePath();
	}

	public String getLogPath(LogDataType type)
	{
		// Each type's file is named after its enum constant.
		return new File(logDir, type.name() + ".txt").getAbsolutePath();
	}
}
