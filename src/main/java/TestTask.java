/*
 * Passes one task info object three times to getDBInfo; any exception skips the remaining calls
 * and prints its stack trace.
 */
import com.DB.CReadTaskDB;
import com.Domain.CTaskBaseInfo;

public class TestTask {

	public static void main(String[] args) {
		
		CTaskBaseInfo taskInfo =CTaskBaseInfo.getInstance();
		 try {
				CReadTaskDB.getDBInfo(taskInfo);
				CReadTaskDB.getDBInfo(taskInfo);
				CReadTaskDB.getDBInfo(taskInfo);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		 
		
		
		
		
	}
}
