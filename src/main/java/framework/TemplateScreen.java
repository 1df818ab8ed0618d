package framework;

import java.awt.AWTEvent;
import java.awt.Graphics;

/**
 * Modelo das telas do jogo. A tela atual é processada e desenhada a cada quadro pelo GameFramework
 */
public abstract class TemplateScreen
{
	/**
	 * Chamado quando a tela passa a ser a tela atual
	 */
	public void load()
	{
	}
	
	/**
	 * Atualiza o estado da tela, uma vez por quadro
	 */
	public void process()
	{
	}
	
	/**
	 * Desenha a tela
	 * @param g Imagem da tela onde se desenha
	 */
	public abstract void render( Graphics g );
	
	/**
	 * Trata um evento do teclado
	 * @param event Evento a ser tratado
	 */
	public void handleEvent( AWTEvent event )
	{
	}
}
