/*
 * Holds a node's start, accepting and active flags and a text label as mutable fields, each read
 * and written through a plain getter and setter with no checks.
 */
package pridaren.DKASimulation;

/**
 * @brief State. Informacja o node, np czy poczatkowy, czy akceptujacy
 *
 */
public class State {
	protected boolean m_bIsFirst = false;
	protected boolean m_bIsFinal = false;
	protected boolean m_bIsActive = false;
	/**
	 * Starts empty rather than null, but SetText stores whatever it is given.
	 */
	protected String m_text = "";
	
	public void SetFirst( boolean f )
	{
		m_bIsFirst = f;
	}
	public boolean IsFirst()
	{
		return m_bIsFirst;
	}
	public void SetFinal( boolean f )
	{
		m_bIsFinal = f;
	}
	public boolean IsFinal()
	{
		return m_bIsFinal;
	}
	public void SetActive( boolean a )
	{
		m_bIsActive = a;
	}
	public boolean IsActive()
	{
		return m_bIsActive;
	}
	public void SetText( String text )
	{
		m_text = text;
	}
	public String GetText()
	{
		return m_text;
	}
}
