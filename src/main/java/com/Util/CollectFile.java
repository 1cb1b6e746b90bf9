/*
 * Collects a task's hour files using the same name and 10-character time match as
 * CFile.getFileList(CTaskBase), but sorts them by source. A srcTable entry of the form
 * "path@category" adds to that category's list in collectPathMap, and a plain path adds to
 * mrPathlist. The constructor builds this state, and calling initFilelist again resets the map,
 * list and count.
 */
package com.Util;

import com.Domain.CTaskBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 按路径收集文件：路径以;分隔，带@分类名的路径归入collectPathMap，其余归入mrPathlist
 */

public class CollectFile
{
     private int filecount=0;
     private  Map collectPathMap;
	 private  ArrayList mrPathlist;
	 private int pathcount;
	 private  ArrayList collectPathList;
	 
	public CollectFile(CTaskBase pTaskBase)
	{
		 initFilelist(pTaskBase);
	}
	
	public  void  initFilelist(CTaskBase pTaskBase)
	{
		  String strRet = null;
		  String taskstarttime=pTaskBase.getStartTime();
		  collectPathMap=new HashMap();
		  mrPathlist=new ArrayList();
		  filecount=0;
		  String [] filepath=pTaskBase.getSrcTable().split (";");
		  for(int k=0;k<filepath.length;k++)
		  {
			  //分成两部分
			  String [] collectpath = filepath[k].split ("@");
			  File mrDir=new File(collectpath[0]+File.separator+pTaskBase.getCityID());
			  System.out.println("搜索文件目录:"+collectpath[0]+File.separator+pTaskBase.getCityID());
			  //同一分类名的多个路径合在一个列表中
			  ArrayList filelist= (collectpath.length>1 && collectPathMap.containsKey(collectpath[1]))?(ArrayList)collectPathMap.get(collectpath[1]):new ArrayList();
			  // A missing city directory skips the entry before its category is stored, so that
			  // category stays absent unless another root already added it.
			  if (mrDir == null || mrDir.exists() == false)
				{
					continue;
				}
				if(mrDir.isDirectory()==true)
				{
					File[] mrFiles=mrDir.listFiles();
					System.out.println("目录:"+collectpath[0]+File.separator+pTaskBase.getCityID()+";文件个数="+mrFiles.length);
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
							if(fields.length<3 || fields[2].length()<10) continue;
							strRet = fields[2];
							// 取文件名里时间标识的前10位与任务时间比较
							strRet = strRet.substring (0, 10);
							if(taskstarttime.equalsIgnoreCase (strRet)) 
							{
								String collfilename=collectpath[0] + File.separator+pTaskBase.getCityID()+ File.separator+ strFileName;
								if(collectpath.length>1)
									filelist.add(collfilename);
								else
									this.mrPathlist.add(collfilename);
							
								// Counts matches from plain and categorised paths alike.
								filecount++;
							}
						}
					}
					// An existing directory with no matching files still stores an empty list for
					// its category.
					if(collectpath.length>1)
					this.collectPathMap.put(collectpath[1], filelist);
				}
  	    }
		// Categories plus one for the plain group, counted even when mrPathlist is empty; two
		// categories give 3.
		pathcount=this.getCollectPathMap().size()+1;
	}
	
	public boolean isFilefinsh()
	{
		return true;
	}

	public int getFilecount()
	{
		return filecount;
	}
    
	public Map getCollectPathMap()
	{
		return collectPathMap;
	}

	public ArrayList getMrPathlist() 
	{
		return mrPathlist;
	}

	public int size()
	{
		return this.filecount;
	}

	public int getPathcount()
	{
		return pathcount;
	}
	
	
}
