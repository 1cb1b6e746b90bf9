/**
 * Holds a single int collection time behind a getter and setter.
 */
class collectinfo
{
	private int collecttime;
	public collectinfo(){}
     public int getCollecttime() {
		return collecttime;
	}
	public void setCollecttime(int collecttime) {
		this.collecttime = collecttime;
	}
     
}
