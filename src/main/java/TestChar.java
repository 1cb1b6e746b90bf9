/*
 * Runs a manual load test for one task and holds a few file-system helpers. testsqlldr reads the
 * enabled tasks, builds the vendor and city directory for the chosen task, then starts four
 * background load commands for the "_Grid", "_One", "_Two" and "_Switch" control files, printing
 * elapsed times. main only prints a number and calls none of the other methods.
 */
import com.DB.BalySqlloadThread;
import com.DB.CReadTaskDB;
import com.DB.DBalySqlload;
import com.Domain.CTaskBase;
import com.Domain.CTaskBaseInfo;
import com.Util.Config;

import java.io.File;

public class TestChar {
	
	/**
	 * time becomes the prefix of every control-file head; for time "t" the heads are "t_Grid",
	 * "t_One", "t_Two" and "t_Switch".
	 */
	public void testsqlldr(int taskid,String time)
	{

		long l = System.currentTimeMillis();
		System.out.println("testsqlldr");
		System.out.println("开始测试");
		String strCurPath = Config.g_scurPath;
		CTaskBaseInfo taskInfo =CTaskBaseInfo.getInstance();
		try {
			 CReadTaskDB.getDBInfo(taskInfo);
			 CTaskBase pTaskBase = taskInfo.get(taskid);
	         String sPath = strCurPath + pTaskBase.getVendor();
	         String starttime = time;
	         String sHead = starttime + "_Grid"; 
	         // The path must end with a separator because the load command appends the head
	         // directly; with g_scurPath "/data/", vendor "V" and city 12 on Unix, sPath is
	         // "/data/V/12/".
	         sPath += File.separatorChar + Integer.toString(pTaskBase.getCityID()) + File.separatorChar ;
	         DBalySqlload dbsqlldr  = new DBalySqlload();
	         // Each of the four commands runs in its own BalySqlloadThread, and nothing here waits
	         // for them, so each printed time covers only building and starting one command.
	         dbsqlldr.RunAldabex(sPath, sHead);
	         System.out.println("grid耗时:"+(System.currentTimeMillis()-l));
	         l = System.currentTimeMillis();
	         sHead = starttime + "_One"; 
	         BalySqlloadThread bsqlthread1 = new BalySqlloadThread();
	         bsqlthread1.setExeccmd(dbsqlldr.getAldabexCmd(sPath, sHead));
	         bsqlthread1.start();
	         System.out.println("1耗时:"+(System.currentTimeMillis()-l));
	         l = System.currentTimeMillis();
	         sHead = starttime + "_Two"; 
	         BalySqlloadThread bsqlthread2 = new BalySqlloadThread();
	         bsqlthread2.setExeccmd(dbsqlldr.getAldabexCmd(sPath, sHead));
	         bsqlthread2.start();
	         System.out.println("2耗时:"+(System.currentTimeMillis()-l));
	         l = System.currentTimeMillis();
	         sHead = starttime + "_Switch"; 
	         BalySqlloadThread bsqlthread3 = new BalySqlloadThread();
	         bsqlthread3.setExeccmd(dbsqlldr.getAldabexCmd(sPath, sHead));
	         bsqlthread3.start();
	         System.out.println("3耗时:"+(System.currentTimeMillis()-l));
	         l = System.currentTimeMillis();
	         System.out.println("开始结束");
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public static void main(String[] args) {
		  System.out.println(9999);
	}
	
	
	/**
	 * 将文件移动到指定目录下，目录不存在时先创建
	 * @param sourfile  源文件
	 * @param newPath  目标目录
	 * @return
	 */
	public boolean movefile(String sourfile,String newPath){

		try{
		
		 File oldFile = new File(sourfile);
         System.out.println(oldFile.exists());
         File fnewpath=new File(newPath);
         // mkdirs also creates any missing parent directories of the target.
         if(!fnewpath.exists()){
        	  fnewpath.mkdirs();
           }
         // The moved file keeps its original name inside newPath.
         File fnew = new File(fnewpath, oldFile.getName());
         // renameTo reports failure by returning false rather than throwing, and that becomes this
         // method's result.
         if(!oldFile.renameTo(fnew)) return false;
         return true;
         
		}catch(Exception e){
			return false;
		}
		
		
	}
	
	public void test()
	{
		
		 
			
	}
	public void mksysSeparator()
	{
		System.out.print("a");
		
		try{ 
	   
		// mkdirs prints false when the directory already exists or cannot be created.
		File k=new File("/datacollect/DataCollect/Data/200000121/zcbuff/log");               
		System.out.println(k.mkdirs());
		}catch(Exception e){}
		System.out.print(System.getProperty("line.separator"));
         
		System.out.print("b");
	}
}
