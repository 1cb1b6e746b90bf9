package cn.uway.mrfile.write;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the raw-MR file store of cn.uway (another company's library, not served by any registry).
 * Written from its callers only: the MR lines of one hour of a collect id are written to a batch file and,
 * on CommitHourBatch, appended to MRPath/<collectId>/<yyyyMMddHH>.mr, where they can be read from then on.
 */
public class MRWriter {
	private File m_dir;
	private String m_sHour;
	private File m_batchFile;
	private BufferedWriter m_batch;

	public void Init(int nCollectId, String sMRPath) {
		m_dir = new File(sMRPath, Integer.toString(nCollectId));
	}

	public void BeginHourBatch(Date hour) throws IOException {
		m_dir.mkdirs();
		m_sHour = new SimpleDateFormat("yyyyMMddHH").format(hour);
		m_batchFile = File.createTempFile(m_sHour + "_", ".batch", m_dir);
		m_batch = new BufferedWriter(new FileWriter(m_batchFile));
	}

	/** @param fields the line split at ';' (the store keeps the whole line) */
	public void WriteMR(String[] fields, String line) throws IOException {
		m_batch.write(line);
		m_batch.newLine();
	}

	public void CommitHourBatch() throws IOException {
		m_batch.close();
		try (FileOutputStream out = new FileOutputStream(new File(m_dir, m_sHour + ".mr"), true)) {
			Files.copy(m_batchFile.toPath(), out);
		}
		m_batchFile.delete();
	}

	public void Close() throws IOException {
		if (m_batch != null)
			m_batch.close();
		if (m_batchFile != null)
			m_batchFile.delete();
	}
}
