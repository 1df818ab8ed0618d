/*
 * Serializable message carrying a text together with a nickname and the number of the client it
 * belongs to, with a getter and setter for each.
 */
package pelnoBex;

import java.io.Serializable;

public class Mensagens implements Serializable 
{
	private static final long serialVersionUID = 1L;
	private String nick;	
	private String mensagem;
	private int numeroDoCliente;
		
	/**
	 * The client number comes first, before the nick and the text.
	 */
	public Mensagens(int numeroDoCliente, String nick, String mensagem)
	{
		this.nick=nick;
		this.mensagem=mensagem;
		this.numeroDoCliente = numeroDoCliente;
	}		
	
	public void setMensagem(String mensagem) 
	{
		this.mensagem = mensagem;
	}

	public String getMensagem() 
	{
		return mensagem;
	}


	public void setNick(String nick) 
	{
		this.nick = nick;
	}

	public String getNick() 
	{
		return nick;
	}


	public int getNumeroDoCliente() 
	{
		return numeroDoCliente;
	}


	public void setNumeroDoCliente(int numeroDoCliente) 
	{
		this.numeroDoCliente = numeroDoCliente;
	}
	
}
