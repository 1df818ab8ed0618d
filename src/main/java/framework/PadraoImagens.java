package framework;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * Shared store of loaded images and their paths, both keyed by the same name.
 */
public class PadraoImagens
{
	private HashMap imagensGravadas	= new HashMap();	
	private HashMap urlsGravadas	= new HashMap();
	/**
	 * Created on first getInstance call and reused afterwards.
	 */
	private static PadraoImagens PADRAO_IMAGENS;
	
	private PadraoImagens()
	{
	}
	
	public static PadraoImagens getInstance()
	{
		if( PADRAO_IMAGENS == null )
			PADRAO_IMAGENS = new PadraoImagens();
		return PADRAO_IMAGENS;
	}
	
	/**
	 * Adiciona uma imagem ao hash map dos padroes de componentes.
	 * @param nomeImagem Nome da chave Hashmap
	 * @param urlCompleta Caminho da imagem
	 */
	public void addImagem( String nomeImagem, String urlCompleta )
	{
		Image imagem = null;
		
		try
		{
			// A relative name passed to Class.getResource is resolved against the package of the
			// framework's class, so images live in an "imagens" folder there.
			imagem = ImageIO.read( Globals.framework.getClass().getResource( "imagens/" + urlCompleta ) );
			System.out.println( "Carregou" + urlCompleta );
		}
		catch ( IOException e )
		{
			System.err.println( "Não foi possivel gravar a imagem " + urlCompleta + ". Verifique se o caminho esta correto!" );
			e.printStackTrace();
		}
		// On a read error the key is still stored, with a null image, and getImagem then returns
		// null. Re-adding a name replaces both entries.
		urlsGravadas.put( nomeImagem, urlCompleta );
		imagensGravadas.put( nomeImagem, imagem );
	}

	/**
	 * Adiciona uma imagem ao hash map dos padroes de componentes.
	 * @param nomeImagem Nome da chave Hashmap
	 * @param urlCompleta Caminho da imagem
	 * @param corTransparente Cor que queremos deixar transparente
	 */
	public void addImagem( String nomeImagem, String urlCompleta, Color corTransparente )
	{
		Image imagem = null;
		
		try
		{
			imagem = ImageIO.read( Globals.framework.getClass().getResource( "imagens/" + urlCompleta ) );
		}
		catch ( IOException e )
		{
			System.err.println( "Não foi possivel gravar a imagem. Verifique se o caminho esta correto!" );
			e.printStackTrace();
		}
		urlsGravadas.put( nomeImagem, urlCompleta );
		imagensGravadas.put( nomeImagem, getImagemTransparente( imagem, corTransparente ) );
	}
	
	/**
	 * Retorna uma imagem com a cor transparente escolhida pelo parametro color;
	 * @param im Imagem a ser trabalhada
	 * @param color Cor a ser transparente
	 * @return Imagem já filtrada
	 */
	public static Image getImagemTransparente( Image im, final Color color )
	{	
		ImageFilter filter = new RGBImageFilter()
							 {
								// OR-ing with 0xFF000000 forces full alpha, so the match ignores
								// the pixel's own alpha.
								public int markerRGB = color.getRGB() | 0xFF000000;

								public final int filterRGB( int x, int y, int rgb )
								{
								  if ( ( rgb | 0xFF000000 ) == markerRGB )
								  {
								    // Keeps the colour and clears only alpha; magenta 0xFFFF00FF
								    // becomes 0x00FF00FF.
								    return 0x00FFFFFF & rgb;
								  }
								  else
								  {
								    return rgb;
								  }
								}
							}; 
							
		ImageProducer ip = new FilteredImageSource( im.getSource(), filter );
		
		// Toolkit images are produced lazily, so the result may finish loading only after it is
		// first drawn.
		return Toolkit.getDefaultToolkit().createImage(ip);
	}

	/**
	 * Retorna a imagem gravada com a chave passada pelo parametro
	 * @param nomeChaveDaImagem de referencia da imagem
	 * @return Imagem
	 */
	public Image getImagem( String nomeChaveDaImagem )
	{
		return (Image) imagensGravadas.get( nomeChaveDaImagem );	
	}
	
	/**
	 * Retorna a URL da imagem conforme a Key passada pelo parametro
	 * @param nomeChaveDaImagem Chave que identifica a imagem
	 * @return URL da Imagem
	 */
	public String getUrlDaImagem( String nomeChaveDaImagem )
	{
		return (String) urlsGravadas.get( nomeChaveDaImagem );	
	}
}
