/*
 * Writes the event list or the PTZ step to an XML file through EventXmlWriter, replacing whatever
 * the file held. saveEvents reports success as a boolean and closes the writer in its finally
 * block; savePtzStep returns nothing and only prints errors.
 */
package com.bradaTia.apptools;

import com.bradaTia.database.Eye0823MessageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class ConfigFileWriter {
	/**
	 * 保存消息列表
	 */
	public static boolean saveEvents(String filePath, List<Eye0823MessageInfo> mailItems)
	{
		File ff = new File(filePath);
		OutputStreamWriter outputStreamWriter = null;
		try {
			// 获得写入流，开始写入
			if (!ff.exists()) {
				ff.createNewFile();
			}
			// Opened without append, so the file's earlier content is truncated before the new XML
			// is written.
			FileOutputStream fileOutputStream = new FileOutputStream(ff);
			// The writer uses the platform default charset.
			outputStreamWriter = new OutputStreamWriter(fileOutputStream);
			// The writer's own result is returned; the finally block then closes the writer, and
			// with it the file stream.
			return EventXmlWriter.writeEventsXml(mailItems, outputStreamWriter);
		} catch (Exception e) {
			System.out.println("保存记录出错");
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (outputStreamWriter != null) {
					outputStreamWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void savePtzStep(int step, String filePath)
	{
		OutputStreamWriter outputStreamWriter = null;
		try {
			File ff = new File(filePath);
			// 获得写入流，开始写入
			if (!ff.exists()) {
				ff.createNewFile();
			}
			FileOutputStream fileOutputStream = new FileOutputStream(ff);
			outputStreamWriter = new OutputStreamWriter(fileOutputStream);
			EventXmlWriter.writeLocalConfigXml(step, outputStreamWriter);
			// Closing flushes the buffered XML into the file. Any exception is printed, and the
			// caller gets no signal.
			outputStreamWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
