package framework;

/**
 * Classe que armazena e inicializa a posição do mouse, as coordenadas X,Y
 * E o estado de seus três botões
 */
public class Mouse
{
	/** Posição do mouse */
	public int			x, y;
	
	/** Estado dos botões */
	public boolean[]	button = new boolean[3];
	
	/**
	 * Indexes into button, in the order left, right, middle.
	 */
	public static final int LEFT_BUTTON = 0;
	public static final int RIGHT_BUTTON = 1;
	public static final int MIDDLE_BUTTON = 2;
	
	/**
	 * Marca todos os botões como soltos
	 */
	public void resetAllStates()
	{
		// Clears every button, so no press carries over.
		for( int i = 0; i < button.length; i++ )
			button[i] = false;
	}
}
