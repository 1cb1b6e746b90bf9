class Collectthread extends Thread {

	private int iswork;
	private int taskid;
	// 所有线程共享，记录最后一次写入的任务号
	private static int staticid;
    public Collectthread(int taskid)
    {
    	this.taskid=taskid;
    }
    public void println()
    {
    	System.out.println("taskid="+taskid+";workflag="+iswork+";staticid="+staticid);
    }
    public void run() {
	   try {
		 while(true)
		 {
		     staticid =this.taskid;
		     iswork = this.taskid;	
			 sleep(3000);
		 }		  
		  
		} catch (Exception e) {
			
		}
	}
	/**
	 * @return the taskid
	 */
	public int getTaskid() {
		return taskid;
	}
	/**
	 * @param taskid the taskid to set
	 */
	public void setTaskid(int taskid) {
		this.taskid = taskid;
	}
	/**
	 * @return the iswork
	 */
	public int getIswork() {
		return iswork;
	}
	/**
	 * @param iswork the iswork to set
	 */
	public void setIswork(int iswork) {
		this.iswork = iswork;
	}

	
	
}
