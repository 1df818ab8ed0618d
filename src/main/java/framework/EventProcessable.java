package framework;

import java.awt.AWTEvent;

/**
 * Indica que uma classe pode processar eventos
 */
public interface EventProcessable
{
	/**
	 * Processa um evento
	 * @param event Evento a ser processado
	 */
	public void handleEvent( AWTEvent event );
}
