package framework;

import java.awt.AWTEvent;
import java.util.LinkedList;

/**
 * Processa eventos
 */
public class EventProcessor
{
	/**
	 * FIFO queue; addEvent and the drain loop run on different threads, so add and removeFirst
	 * happen under the list's lock.
	 */
	private LinkedList eventList = new LinkedList();
	private EventProcessable handler;
	
	/**
	 * Construtor da classe
	 * @param handler Classe que impleemnta a interface EventProcessable
	 */
	public EventProcessor( EventProcessable handler )
	{
		this.handler = handler;
	}
	
	/**
	 * Adiciona um elemento
	 * @param event Evento a ser adicionado
	 */
	public void addEvent( AWTEvent event )
	{
		// Coloca o evento na fila de execução
		synchronized( eventList )
		{
			eventList.add( event );
		}
	}
	
	/**
	 * Atualiza a fila de eventos e manda executar um evento caso exista
	 */
	public void processEventList()
	{
		AWTEvent event = null;		
		while( eventList.size() > 0 )
		{
			// Copia uma entrada da fila de eventos
			synchronized( eventList )
			{
				// The handler runs outside the lock, so it may add events, and those are handled
				// in this same call.
				event = (AWTEvent) eventList.removeFirst();
			}
		
			// Gera um evento
			handler.handleEvent( event );
		}
	}
}
