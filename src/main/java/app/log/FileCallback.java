/*
 * Receives the file that LogHelper has written after an export.
 */
package app.log;

import java.io.File;

public interface FileCallback
{
	/**
	 * 文件导出完成
	 */
	void onExported(File file);
}
