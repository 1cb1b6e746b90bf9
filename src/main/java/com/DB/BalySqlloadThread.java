/*
 * Runs one loader command as a child process, either on the calling thread through runcmd or on a
 * new thread by calling setExeccmd and then start. Both of the child's output streams are handed
 * to StreamGobbler threads before the child is awaited.
 */
package com.DB;

/**
 * 在后台线程中执行一条装载命令(aldabex/sqlldr)，读空其输出并等待结束
 */
public class BalySqlloadThread extends Thread {
	/** start()后执行的命令 */
	private String m_sExecCmd;

	public void setExeccmd(String sExecCmd) {
		m_sExecCmd = sExecCmd;
	}

	public void run() {
		if (m_sExecCmd != null)
			runcmd(m_sExecCmd);
	}

	/**
	 * 在当前线程中执行命令并等待结束，命令按空白分成参数
	 * @return 进程退出码，执行失败为-1
	 */
	public int runcmd(String sCmd) {
		// Runs of spaces and tabs each split the trimmed command, so "sqlldr  userid=a
		// control=b.ctl" becomes three arguments.
		return runcmd(sCmd.trim().split("\\s+"));
	}

	/**
	 * 在当前线程中执行参数列表形式的命令，读空其输出并等待结束
	 * @return 进程退出码，执行失败为-1
	 */
	public int runcmd(String[] cmd) {
		try {
			Process ldr = Runtime.getRuntime().exec(cmd);
			DBalySqlload sqlload = new DBalySqlload();
			sqlload.new StreamGobbler(ldr.getErrorStream(), "ERROR").start();
			sqlload.new StreamGobbler(ldr.getInputStream(), "OUTPUT").start();
			// Returns the child's exit code. Any exception from exec or waitFor, an interrupt
			// included, is printed and gives -1.
			return ldr.waitFor();
		} catch (Exception ex) {
			System.out.println("process function:loader execute exception" + ex.toString());
			return -1;
		}
	}
}
