/*
 * Lists .txt files whose names split on "_" into at least three fields, with the third field
 * carrying a time tag. getFile groups the bare names in one directory by their first field, and
 * the three-argument getFileList keeps a single group. The CTaskBase overload searches the city
 * subdirectory under every ";"-separated root and returns full paths whose tag equals the task
 * start time. testfile reads each listed path through to its end.
 */
package com.Util;

import com.Domain.CTaskBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CFile
{
	
	/**
	 * 文件按照设备代码分组
	 * 
	 */
	
	/**
	 * 对存在的路径进行处理
	 **/
	public static HashMap getFile(String filename,String datetime)
	{
		//设定读取文件
		File mrDir=new File(filename);
		// A missing path gives null, and so does an existing path that is not a directory; an
		// empty directory gives an empty map.
		if (mrDir == null || mrDir.exists() == false)
		{
			return null;
		}
		if(mrDir.isDirectory()==true)
		{
			HashMap filegroup=new HashMap();
			File[] mrFiles=mrDir.listFiles();	
			for (int i=0; i<mrFiles.length; i++)
			{
				if (mrFiles[i].isFile())
				{
					String strFileName = mrFiles[i].getName();
					// The extension starts at the last dot, and Math.max keeps a name without a
					// dot whole, so it fails the case-insensitive ".txt" test; ".TXT" passes.
					String strExt = strFileName.substring (Math.max(0, strFileName.lastIndexOf(".")));	
					
					if (strExt.compareToIgnoreCase(".txt") != 0)
					{
						continue;
					}
					// For "A01_x_2009042209.txt", fields[0] is "A01" and fields[2] is
					// "2009042209.txt", so a datetime of "20090422" matches by prefix.
					String []fields=strFileName.split("_");
					if(fields.length<3) continue;
					System.out.println("cfile.addfile="+fields[2]);
					//文件里的时间标识不以指定时间开头则跳过
					if(!fields[2].startsWith(datetime)) continue;
					System.out.println("cfile.addfile="+strFileName);
					// Each map value is an ArrayList of bare file names without the directory, in
					// the order listFiles returned them.
					if(!filegroup.containsKey(fields[0]))
					{
						ArrayList timelist=new ArrayList();
						timelist.add(strFileName);
						filegroup.put(fields[0],timelist);
					}
					else
					{
						ArrayList timelist=(ArrayList)filegroup.get(fields[0]);
						timelist.add(strFileName);
					}
				}
			}
			return filegroup;
		}
		return null;
	}
	
	/**
	 * 按照设备代码转换成list
	 * 
	 */
	public static ArrayList getFileList(String filename,String groupid,String datetime)
	{
		//设定读取文件
		File mrDir=new File(filename);
		if (mrDir == null || mrDir.exists() == false)
		{
			return null;
		}
		if(mrDir.isDirectory()==true)
		{
			// Same filter as getFile, except the first field must equal groupid exactly; it
			// returns bare names for that one group.
			ArrayList filelist=new ArrayList();
			File[] mrFiles=mrDir.listFiles();	
			for (int i=0; i<mrFiles.length; i++)
			{
				
				if (mrFiles[i].isFile())
				{
					
					String strFileName = mrFiles[i].getName();
					
					String strExt = strFileName.substring (Math.max(0, strFileName.lastIndexOf(".")));	
					if (strExt.compareToIgnoreCase(".txt") != 0)
					{
						continue;
					}
					String []fields=strFileName.split("_");
					if(fields.length<3 || !fields[0].equals(groupid))
					{
						continue;
					}
					//文件里的时间标识不以指定时间开头则跳过
					if(!fields[2].startsWith(datetime)) continue;
					
					if(!fields[2].startsWith(datetime)) continue;
					filelist.add(strFileName);
				}
			}
			return filelist;
		}
		return null;
	}
	
	public static void main(String args[])
	{
		//1.得到文件名列表
		//2.循环检查文件
		CTaskBase pTaskBase=new CTaskBase();
		// The start time is a 10-character hour tag, and the roots are ";"-separated with a
		// trailing ";".
		pTaskBase.setStartTime("2009042209");
		pTaskBase.setSrcTable("D:\\DataCollect\\Data;D:\\DataCollect\\Data1;");
		ArrayList filelist=CFile.getFileList(pTaskBase);
		testfile(filelist);
		System.out.println(filelist.size());
	}
	
	public static void testfile(List pTaskFiles)
	{
		try
    	{
		
			for (int j = 0; j < pTaskFiles.size(); j++)
    		{	
				String strFileName = (String)pTaskFiles.get(j);
				File taskFile = new File(strFileName);
				// Expects full paths such as those from getFileList(CTaskBase); entries that are
				// missing, unreadable or not regular files are skipped.
				if (!taskFile.exists() || !taskFile.canRead() || !taskFile.isFile())
				{
					continue;
				}
				strFileName = taskFile.getName();
				
				String strExt = strFileName.substring (strFileName.lastIndexOf("."));
				String ddd = strFileName.substring(0,strFileName.lastIndexOf("."));
				if (strExt.compareToIgnoreCase(".txt") != 0)
    			{
					continue;
    			}
				
				System.out.println(ddd);
				String strLine;
	    		BufferedReader mrFile = null;
	    		strLine = null;
	    		try
	    		{
    				
	    			// Each file is read line by line through to its end and closed on both the
	    			// success and the error path.
	    			mrFile = new BufferedReader (new FileReader(taskFile));
	    			int i = 0;
    		  
	    			while (( strLine = mrFile.readLine ()) != null)
    				{
    					i++;
    				}
	    			mrFile.close();
	    		}catch(Exception e)
    			{
	    			e.printStackTrace();
	    			try { if(mrFile!=null) mrFile.close(); } catch(Exception e1) {}
    			}
				
	    	 }
	  }catch(Exception e)
		{
	  		e.printStackTrace();
      }
	}

	
	
	public static ArrayList getFileList(CTaskBase pTaskBase)
	{
		String strRet = null;
		String taskstarttime=pTaskBase.getStartTime();
		// split drops the trailing empty string, so "D:\a;D:\b;" gives exactly two roots.
		String [] filepath=pTaskBase.getSrcTable().split(";");
		System.out.println("汇总任务:"+pTaskBase.getTaskID()+"汇总数据时间:"+pTaskBase.getStartTime());
		
		ArrayList filelist=new ArrayList();
		for(int k=0;k<filepath.length;k++)
		{
			System.out.println("文件目录:"+filepath[k]+File.separator+pTaskBase.getCityID());
			// Each root is searched only in its subdirectory named after the city ID; a missing
			// subdirectory is skipped.
			File mrDir=new File(filepath[k]+File.separator+pTaskBase.getCityID());
			if (mrDir == null || mrDir.exists() == false)
			{
				continue;
			}
			if(mrDir.isDirectory()==true)
			{
				File[] mrFiles=mrDir.listFiles();
				System.out.println("文件目录个数:"+mrFiles.length);
				for (int i=0; i<mrFiles.length; i++)
				{
					if (mrFiles[i].isFile())
					{
						String strFileName = mrFiles[i].getName();
						String strExt = strFileName.substring (Math.max(0, strFileName.lastIndexOf(".")));	
						if (strExt.compareToIgnoreCase(".txt") != 0)
						{
							continue;
						}
						
						// 进行文件名校验
						String []fields=strFileName.split("_");
						// Unlike the prefix test in the other methods, this needs a third field of
						// at least 10 characters and compares exactly its first 10, ignoring case,
						// with the start time. Start "2009042209" matches "A_b_200904220915.txt"
						// but not "A_b_2009042210.txt".
						if(fields.length<3 || fields[2].length()<10) continue;
						strRet = fields[2];
						// 取文件名里时间标识的前10位与任务时间比较
						strRet = strRet.substring (0, 10);
						if(taskstarttime.equalsIgnoreCase (strRet)) 
						{
							// Full path is root, separator, city ID, separator, file name.
							filelist.add(filepath[k] + File.separator+pTaskBase.getCityID()+ File.separator+ strFileName);
							System.out.println("strRet:"+strRet+";taskstarttime="+taskstarttime+";strFileName="+strFileName);
						}
							
                     
					}
				}
			}
		}
		return filelist;
	}
}
