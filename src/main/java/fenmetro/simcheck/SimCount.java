/*
 * Pairs an operator name with its SIM count, one row in MainActivity.
 */
package fenmetro.simcheck;

public class SimCount
{
	public String Operator;
	public int Count;
	
	public SimCount()
	{
		
	}
	
	public SimCount(String Op, int Cnt)
	{
		Operator = Op;
		Count = Cnt;
	}
}
