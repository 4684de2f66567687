/*
 * Holds one saved entry's name and CNIC, as used for Persons rows and list items.
 */
package fenmetro.simcheck;

public class Person
{
	public String Name;	
	public String Cnic;
	
	public Person()
	{
		
	}
	
	/**
	 * The CNIC argument comes first, then the name.
	 */
	public Person(String cnic, String name)
	{
		this.Name = name;
		this.Cnic = cnic;
	}
	
	public String getName()
	{
		return Name;
	}
	
	public String getCnic()
	{
		return Cnic;
	}
}
