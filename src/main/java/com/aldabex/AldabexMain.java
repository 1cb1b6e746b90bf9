/*
 * Loads a delimited text file into one database table as directed by a control file. load parses
 * key=value arguments, extracts the data file, table, separator, character set and column list
 * from the control file with regular expressions, and builds one INSERT with a placeholder per
 * column. Each data line is then split, bound as strings and inserted; rejected lines go to the
 * bad file and their reasons to a log buffer that writeLog completes with totals.
 */
package com.aldabex;

import com.DB.DBAccess;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * aldabex 数据装载命令(sqlldr风格参数)：
 * aldabex userid=U/P@SERVICE skip=N control=X.ctl bad=X.bad log=X.log errors=N
 * 按控制文件把数据文件逐行插入表中，连接取当前目录config下的配置(DBAccess)
 */
public class AldabexMain {

	public AldabexMain() {
		super();
	}

	public static void main(String[] args) {
		System.exit(load(args));
	}

	/**
	 * 执行一次装载
	 * @return 0全部装载 2有拒绝行 1出错
	 */
	public static int load(String[] args) {
		Map<String, String> paras = new HashMap<String, String>();
		// Only arguments with '=' after at least one character count; keys are lowercased, values
		// kept as given, and a repeated key keeps its last value, e.g. CONTROL=a.ctl maps control
		// to a.ctl.
		for (int i = 0; i < args.length; i++) {
			int nPos = args[i].indexOf('=');
			if (nPos > 0)
				paras.put(args[i].substring(0, nPos).toLowerCase(), args[i].substring(nPos + 1));
		}
		String sControl = paras.get("control");
		// The defaults add a suffix to the control path, so control=a.ctl logs to a.ctl.log and
		// rejects to a.ctl.bad.
		String sLog = paras.containsKey("log") ? paras.get("log") : sControl + ".log";
		String sBad = paras.containsKey("bad") ? paras.get("bad") : sControl + ".bad";
		int nSkip = Integer.parseInt(paras.getOrDefault("skip", "0"));
		int nErrors = Integer.parseInt(paras.getOrDefault("errors", "50"));

		long nRead = 0, nLoaded = 0, nRejected = 0;
		int nRet = 0;
		String sTable = null;
		StringBuffer sbLog = new StringBuffer();
		BufferedReader br = null;
		BufferedWriter bwBad = null;
		PreparedStatement stmt = null;
		try {
			String sCtl = new String(Files.readAllBytes(Paths.get(sControl)));
			String sInfile = find("infile\\s+'([^']*)'", sCtl);
			sTable = find("into\\s+table\\s+(\\S+)", sCtl);
			String sSep = find("terminated\\s+by\\s+\"([^\"]*)\"", sCtl);
			String sCharset = find("characterset\\s+(\\S+)", sCtl);
			// Columns are the text between the first '(' after the last 'terminated' and the last
			// ')', split on commas.
			int nStart = sCtl.indexOf('(', sCtl.toLowerCase().lastIndexOf("terminated"));
			String[] columns = sCtl.substring(nStart + 1, sCtl.lastIndexOf(')')).split(",");

			StringBuffer sbCols = new StringBuffer();
			StringBuffer sbValues = new StringBuffer();
			Pattern pDate = Pattern.compile("(\\S+)\\s+date\\s+'([^']*)'", Pattern.CASE_INSENSITIVE);
			for (int i = 0; i < columns.length; i++) {
				String sCol = columns[i].trim();
				String sValue = "?";
				Matcher m = pDate.matcher(sCol);
				// A column written as name date 'mask' binds through to_date, e.g. created date
				// 'yyyy-mm-dd' gives column created and value to_date(?,'yyyy-mm-dd').
				if (m.matches()) {
					sCol = m.group(1);
					sValue = "to_date(?,'" + m.group(2) + "')";
				}
				sbCols.append(i > 0 ? "," : "").append(sCol);
				sbValues.append(i > 0 ? "," : "").append(sValue);
			}
			String sSql = "insert into " + sTable + " (" + sbCols + ") values (" + sbValues + ")";

			Charset charset = Charset.defaultCharset();
			// Any name containing UTF8, such as AL32UTF8, maps to UTF-8; other names are used if
			// Java supports them, else the platform default applies.
			if (sCharset != null && sCharset.toUpperCase().contains("UTF8"))
				charset = Charset.forName("UTF-8");
			else if (sCharset != null && Charset.isSupported(sCharset))
				charset = Charset.forName(sCharset);

			Connection con = DBAccess.getConnection();
			if (con == null)
				throw new Exception("无法连接数据库");
			br = new BufferedReader(new InputStreamReader(new FileInputStream(sInfile), charset));
			stmt = con.prepareStatement(sSql);
			String sLine;
			int nLine = 0;
			while ((sLine = br.readLine()) != null) {
				// nLine counts every physical line, so skip drops the first N lines of the file
				// and a rejected record is reported by its 1-based line number; empty lines are
				// not counted in nRead.
				if (nLine++ < nSkip || sLine.length() == 0)
					continue;
				nRead++;
				try {
					// Quoting makes the separator literal, so | is not a regex alternation, and
					// limit -1 keeps trailing empty fields: 1|a| gives three fields; fields beyond
					// the column count are ignored.
					String[] fields = sLine.split(Pattern.quote(sSep), -1);
					if (fields.length < columns.length)
						throw new Exception("字段数" + fields.length + "少于列数" + columns.length);
					for (int i = 0; i < columns.length; i++) {
						String sValue = fields[i].trim();
						stmt.setString(i + 1, sValue.length() == 0 ? null : sValue);
					}
					stmt.executeUpdate();
					nLoaded++;
				} catch (Exception e) {
					nRejected++;
					sbLog.append("Record " + nLine + ": Rejected - " + e.getMessage() + System.getProperty("line.separator"));
					// The bad file is created, truncating any old one, only on the first
					// rejection.
					if (bwBad == null)
						bwBad = new BufferedWriter(new FileWriter(sBad, false));
					bwBad.write(sLine);
					bwBad.newLine();
					// Loading stops once rejections exceed errors, so errors=50 stops at the 51st
					// rejected row.
					if (nRejected > nErrors) {
						sbLog.append("MAXIMUM ERROR COUNT EXCEEDED" + System.getProperty("line.separator"));
						break;
					}
				}
			}
		} catch (Exception e) {
			sbLog.append("装载出错: " + e + System.getProperty("line.separator"));
			nRet = 1;
		} finally {
			close(br);
			close(stmt);
			close(bwBad);
		}
		writeLog(sLog, sTable, sbLog, nRead, nLoaded, nRejected);
		// A fatal error returns 1 even if rows were rejected; otherwise any rejection gives 2.
		return nRet == 0 && nRejected > 0 ? 2 : nRet;
	}

	private static void close(AutoCloseable c) {
		try {
			if (c != null)
				c.close();
		} catch (Exception e) {
		}
	}

	/** 控制文件中按正则取第一组，忽略大小写，无则null */
	private static String find(String sRegex, String sText) {
		Matcher m = Pattern.compile(sRegex, Pattern.CASE_INSENSITIVE).matcher(sText);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * Appends the totals after the per-record messages, prints everything to standard output and
	 * overwrites the log file; a failure to write it is only printed.
	 */
	private static void writeLog(String sLog, String sTable, StringBuffer sbLog, long nRead, long nLoaded, long nRejected) {
		String sep = System.getProperty("line.separator");
		sbLog.append("Table " + sTable + ":" + sep);
		sbLog.append("Total logical records read: " + nRead + sep);
		sbLog.append(nLoaded + " Rows successfully loaded." + sep);
		sbLog.append(nRejected + " Rows not loaded due to data errors." + sep);
		System.out.print(sbLog);
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(sLog, false));
			bw.write(sbLog.toString());
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
