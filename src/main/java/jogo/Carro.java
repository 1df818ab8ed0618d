/*
 * Simulates the local player's car in a top-down driving game. Each frame, atualizaXY reads
 * Globals.keyboard, updates the angle and then the speed, and adds any pending push from
 * Globals.colisaoAtual. It then trims the move against map buildings and the other network cars,
 * and shifts the Mapa offset by the result. Damage goes through descontaVida, which at zero life
 * calls explodiu and sends Colisao messages through Globals.REDE to nearby cars. The constructor
 * needs PadraoImagens to already hold the key chosen by configuraTipoCarro, and it needs a Mapa
 * with start points.
 */
package jogo;

import framework.Globals;
import framework.PadraoImagens;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.io.Serializable;
import java.util.Iterator;

import pelnoBex.CarroConect;
import pelnoBex.Colisao;

public class Carro implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Sprite fetched by type key, with magenta pixels made transparent.
	 */
	Image carro;
	public static final int CARRO1 = 1;
	public static final int CARRO2 = 2;
	public static final int CARRO3 = 3;
	public static final int CARRO4 = 4;
	public static final int CARRO5 = 5;
	public static final int CARRO6 = 6;
	/**
	 * Initial screen centre; atualizaXY overwrites both values from the map offset after every
	 * move.
	 */
	private double  posx = Globals.DISPLAY_WIDTH/2,posy=Globals.DISPLAY_HEIGHT/2;
	private boolean explodiu = false;
	/**
	 * Counter advanced by getFaseExplosao(true); reset sets it to 2, so the constructor's value of
	 * 1 is replaced at once.
	 */
	private int faseExplosao = 1;
	/**
	 * Angle before this frame's turn; a collision restores it, so turning into an obstacle is
	 * undone.
	 */
	private int anguloAnterior = 0;
	private int angulo=0;
	private double velocidade = 0;
	/**
	 * Heading frozen when the handbrake engages; while braking or exploding, movement uses it, so
	 * the car slides along its old line even as angulo changes.
	 */
	private int anguloInicial = 0;
	private Mapa mapa;
	
	//ATRITOS NA HORA DE VIRAR
	private double GIRO = 6; // < 360
	
	//DIMENSÕES DO CARRO
	private double altura = 32;
	private double largura = 62;
	
	/**
	 * Forward cap, used both for the thrust falloff and for getZoom.
	 */
	private double velocidadeMaxima = 40;
	
	//A FORÇA DO MOTOR NAS HORAS QUE SE BOTA PRA FRENTE
	private double forcaHP = 1.5; 		
	
	
	private double velocidadeMaximaRe = 15;
	private double forcaHPRe = 3.5;
	private double freioDeMao = 1.5;
	private double freio = 2;
	/**
	 * Subtracted from engine and brake forces, gives coasting deceleration as 2-peso, and scales
	 * crash damage and the push sent to others.
	 */
	private double peso = 0.6;
	private boolean freioMaoAtivo;
	/**
	 * Index into mapa.getPontosPartida(); reset spawns at this index and then draws the next one.
	 */
	private int pontoPartida;
	private double vida;
	private String nomeChaveimagem;
		
	public Carro(int tipo, Mapa mapa)
	{
		nomeChaveimagem = configuraTipoCarro( tipo );
		
		//GRAVA AS IMAGENS DOS CARROS
		carro  = PadraoImagens.getInstance().getImagem( nomeChaveimagem );
		carro = PadraoImagens.getImagemTransparente(carro, Color.MAGENTA );
		this.mapa = mapa;
		// Random index: with 4 start points, (random*1000)%3 lies in [0,3) and rounds to 0..3.
		this.pontoPartida = (int) Math.round((Math.random() * 1000) % (mapa.getPontosPartida().size() - 1));
		this.vida = 100;
		// Places the car at its start point, clears its state and draws the next respawn index.
		reset();
	}
	
	/**
	 * Sets the handling values for the type and returns its image key; any other number throws, so
	 * construction fails.
	 */
	private String configuraTipoCarro(int num)
	{
		switch(num)
		{
			case CARRO1:
			{
				GIRO = 6;
				altura = 32;
				largura = 60;
				velocidadeMaxima = 40;
				forcaHP = 1.5;
				velocidadeMaximaRe = 15;
				forcaHPRe=3.5;
		
				freioDeMao=1.8;
				freio=2;
				peso=0.6;
				return "CARRO1";
			}	
			case CARRO2:
			{
				GIRO=3;
				altura=45;
				largura=125;
				velocidadeMaxima=35;
				forcaHP=1.7;
				velocidadeMaximaRe=5;
				forcaHPRe=1.68;
				freioDeMao=1;
				freio = 1.7;
				peso=1.5;
				return "CARRO2";
			}
			case CARRO3:
			{
				GIRO=5.5;
				altura=33;
				largura=64;
				velocidadeMaxima=55;
				forcaHP=1.7;
				velocidadeMaximaRe=25;
				forcaHPRe=3.5;
				
				freioDeMao=1.4;
				freio=2.2;
				peso = 0.7;
				return "CARRO3";
			} 
			case CARRO4:
			{
				GIRO=6;
				altura=30;
				largura=64;
				velocidadeMaxima=40;
				forcaHP=1.5;
				velocidadeMaximaRe=15;
				forcaHPRe=3.5;
				
				freioDeMao=1.8;
				freio=2;
				peso = 0.6;
				return "CARRO4";
			}

			case CARRO5:
			{
				GIRO=6;
				altura=33;
				largura=63;
				velocidadeMaxima=40;
				forcaHP=1.5;
				velocidadeMaximaRe=15;
				forcaHPRe=3.5;
				
				freioDeMao=1.8;
				freio=2;
				peso = 0.6;
				return "CARRO5";
			}
			case CARRO6:
			{
				GIRO=3;
				altura=34;
				largura=118;
				velocidadeMaxima=30;
				forcaHP=1.5;
				velocidadeMaximaRe=12;
				forcaHPRe=3.5;
				
				freioDeMao=1.8;
				freio=2;
				peso = 0.9;
				return "CARRO6";
				
			}
			
			default:
			{
				throw new ExceptionInInitializerError("Erro ao escolher carro" );
			}
		}
	}
	
	/**
	 * Metodo que realiza a atualizacao da rotacao do carro
	 */
	public void atualizaRotacao()
	{
		// An exploding car cannot steer. anguloInicial tracks angulo unless the handbrake froze
		// it, in which case angulo is pinned back.
		if(isExplodindo())
		{
			if(!freioMaoAtivo)
				anguloInicial = angulo;
			else 
				angulo = anguloInicial;
			return;
		}
		anguloAnterior = angulo;
		// Turning needs |velocidade| > 0.5, so a car that is almost stopped does not rotate. Wrap
		// example: angulo 357, GIRO 6 gives 357-354 = 3. The int compound assignment truncates, so
		// GIRO 5.5 from 0 gives 5.
		if(Globals.keyboard.keyState[java.awt.event.KeyEvent.VK_RIGHT]&&velocidade>0.5||Globals.keyboard.keyState[java.awt.event.KeyEvent.VK_RIGHT]&&velocidade<-0.5)
		{
			if(angulo+GIRO>=360)
				angulo-=360-GIRO;
			else
				angulo+=GIRO;	
		}
		else if(Globals.keyboard.keyState[java.awt.event.KeyEvent.VK_LEFT]&&velocidade>0.5||Globals.keyboard.keyState[java.awt.event.KeyEvent.VK_LEFT]&&velocidade<-0.5)
		{
			// Wrap below zero: angulo 2, GIRO 6 gives 2+354 = 356.
			if(angulo-GIRO<0)
				angulo+=360-GIRO;
			else
				angulo-=GIRO;	
		}
	}
	/**
	 * Atualiza a posição do carro levando em consideração a velocidade em seu eixo X e seu eixo Y
	 */
	public void atualizaXY(CarroConect[] carrosConect)
	{
		double y, x;
		// Rotation comes before speed so that the handbrake check in atualizaVelocidade sees this
		// frame's angle when it freezes anguloInicial.
		atualizaRotacao();
		atualizaVelocidade();
		//Identifica a aceleração nos eixos
		if(!Globals.keyboard.keyState[java.awt.event.KeyEvent.VK_SPACE] && !isExplodindo())
		{
			// Splits speed into per-frame displacement along the heading, in degrees.
			y = ((velocidade)*Math.sin(Math.toRadians(angulo)));
			x = ((velocidade)*Math.cos(Math.toRadians(angulo)));
		}
		else 
		{
			y = ((velocidade)*Math.sin(Math.toRadians(anguloInicial)));
			x = ((velocidade)*Math.cos(Math.toRadians(anguloInicial)));
		}
		
		// Adds the received push along its angle and then decays it by 2-peso each frame; force 10
		// with peso 0.6 drops by 1.4 per frame and is cleared once it goes negative.
		if(Globals.colisaoAtual != null)
		{
			
			x+=Globals.colisaoAtual.getForca()*Math.cos(Math.toRadians(Globals.colisaoAtual.getAngulo()));
			y+=Globals.colisaoAtual.getForca()*Math.sin(Math.toRadians(Globals.colisaoAtual.getAngulo()));
			Globals.colisaoAtual.setForca(Globals.colisaoAtual.getForca()-(2-peso));
			if(Globals.colisaoAtual.getForca() < 0)
				Globals.colisaoAtual = null;
		}
		
		// Each building is tested against the tentative position after moving by x, y.
		Iterator i = mapa.getPredios().iterator();
		while(i.hasNext())
		{
			Rectangle element = (Rectangle) i.next();
			  if(verificaColisaoComPredio(x, y, element))
			  {
				  // Damage is |speed| times weight; if this hit destroys the car, a point is lost.
				  if(descontaVida(Math.abs(velocidade) * peso))
					  Globals.nrPontos--;
				  // Bounces back at half speed.
				  velocidade=-(velocidade/2); 
				  // The move is cut into 10 parts. If x is 20, partex is 2; if part 4 first
				  // collides, p is 4 and x becomes 8. An overlap already at part 0 gives no
				  // movement.
				  int profundidade = 10;
				  double partex = x / profundidade;
				  double partey = y / profundidade;
				  
				  int p = getProximoXY(x, y, profundidade, element, partex, partey);

				  x = p*partex; y = p*partey;
				  // Undoes this frame's turn.
				  angulo = anguloAnterior;
			  }
		}
		// Skips empty slots and this client's own car.
		for (int i1 = 0; i1 < carrosConect.length; i1++)
		{
			if(carrosConect[i1]!=null&&carrosConect[i1].getNumeroDoCliente()!=Globals.REDE.getNumeroUsuario())
			{
				if(verificaColisaoOutroCarro(carrosConect[i1], x, y))
				{
					// Tells the other client it was hit, with the speed difference times weight
					// and this car's angle; the local car takes no life loss on this path.
					Globals.REDE.enviarDados(new Colisao(carrosConect[i1].getNumeroDoCliente(), Globals.REDE.getNumeroUsuario(), (Math.abs(velocidade) - Math.abs(carrosConect[i1].getVelocidade()))*peso ,  (Math.abs(velocidade) - Math.abs(carrosConect[i1].getVelocidade()))*peso  ,this.getAngulo()));
					  velocidade=-(velocidade/2); 
					  int profundidade = 10;
					  double partex = x / profundidade;
					  double partey = y / profundidade;
					  
					  int p = getProximoXY(x, y, profundidade, carrosConect[i1], partex, partey);

					  x = p*partex; y = p*partey;
					  angulo = anguloAnterior;	
				}
			}
		}

		// The map moves, not the car; posx/posy are then rederived so they match the new offset.
		mapa.IncrementaX(x);
		mapa.IncrementaY(y);
		posx = (-mapa.getX_MAPA())+Globals.DISPLAY_WIDTH/2;
		posy = (-mapa.getY_MAPA())+Globals.DISPLAY_HEIGHT/2;
	}
	/**
	 * Metodo que realiza a atualização da velocidade do carro
	 */
	private void atualizaVelocidade()
	{
		//checa o freio
		if(Globals.keyboard.keyState[java.awt.event.KeyEvent.VK_SPACE] && !isExplodindo())
		{
			// Freezes the heading only on the first frame the brake is held.
			if(!freioMaoAtivo)
			{
				freioMaoAtivo = true;
				anguloInicial = angulo;
			}
			
			// Reduces speed toward zero by freioDeMao without crossing it, and returns early so
			// neither throttle nor coasting applies.
			if(velocidade >= 0)
			{
				if(velocidade-freioDeMao < 0)
					velocidade = 0;
				else
					velocidade -= freioDeMao;
			}
			else
			{
				if(velocidade+freioDeMao > 0)
					velocidade = 0;
				else
					velocidade += freioDeMao;
			}
			return;
		}
		
		freioMaoAtivo = false;
		//checa o acelerador
		if((Globals.keyboard.keyState[java.awt.event.KeyEvent.VK_UP] || Globals.keyboard.keyState[java.awt.event.KeyEvent.VK_DOWN]) && !isExplodindo())
		{
			// Either arrow adds the signed value from calculaAceleracao.
			velocidade += calculaAceleracao();
		}
		else
		{
			//O carro tende a parar
			if(velocidade > 0)
			{
				// With no throttle, speed decays by 2-peso per frame and clamps at zero.
				if(velocidade-(2-peso) >= 0)
					velocidade -= 2-peso;
				else
					velocidade = 0;
			}
			else if(velocidade < 0)
			{
				if(velocidade+(2-peso) <= 0)
					velocidade += 2-peso;
				else
					velocidade = 0;
			}
		}
	}

	private double calculaAceleracao()
	{
		if(Globals.keyboard.keyState[java.awt.event.KeyEvent.VK_UP])
		{
			// Thrust falls linearly with speed: CARRO1 gives 0.9*(1-v/40), so 0.45 at v=20 and 0
			// at v=40. The step is smaller than the gap to the cap, so speed below it stays below
			// it. Pressing UP while reversing brakes by freio-peso instead.
			if(velocidade >= 0)
				return (forcaHP-peso -  (( (forcaHP-peso) * velocidade ) /velocidadeMaxima));
			else
				return freio-peso;
		}
		if(Globals.keyboard.keyState[java.awt.event.KeyEvent.VK_DOWN])
		{
			// Mirror of forward: reverse thrust fades to 0 at -velocidadeMaximaRe, and DOWN while
			// moving forward brakes.
			if(velocidade <= 0)
				return -1 * (forcaHPRe-peso -  (( (forcaHPRe-peso) * velocidade*-1)/velocidadeMaximaRe));
			else
				return -(freio-peso);
		}
		return 0;
	}
	
	private Shape getRetangulo(double posicaox, double posicaoy)
	{
		// Axis-aligned box centred on the point, then rotated about its own centre by the heading;
		// used for the building tests.
		Rectangle r = new Rectangle((int)(posicaox - (largura/2)),(int)(posicaoy - (altura/2)),(int)largura,(int)altura);
		AffineTransform af = new AffineTransform();
		af.rotate(Math.toRadians(this.getAngulo()),r.getX()+r.getWidth()/2,r.getY()+r.getHeight()/2);
		return af.createTransformedShape(r);
	}
	
	/**
	 * Retorna os quatro lados e uma diagonal do carro girado, centrado na posição dada
	 */
	private Line2D[] getLinhas(double posicaox, double posicaoy)
	{
		Line2D.Double[] linhas = new Line2D.Double[5];
		Point p1 = new Point();
		Point p2 = new Point();
		Point p3 = new Point();
		Point p4 = new Point();
		// Half-diagonal; the corners below use the rotation formula and are truncated to whole
		// pixels.
		double h = Math.sqrt(Math.pow(largura/2, 2) + Math.pow(altura/2, 2));
		
		p1.x = (int)(posicaox - h*((Math.cos(Math.toRadians(getAngulo())) * ((largura/2)/h))-(Math.sin(Math.toRadians(getAngulo())) * ((altura/2)/h))));
		p1.y = (int)(posicaoy - h*((Math.sin(Math.toRadians(getAngulo())) * ((largura/2)/h))+(Math.cos(Math.toRadians(getAngulo())) * ((altura/2)/h))));
		
		p2.x = (int)(posicaox - h*((Math.cos(Math.toRadians(getAngulo()+180)) * ((largura/2)/h))+(Math.sin(Math.toRadians(getAngulo()+180)) * ((altura/2)/h))));
		p2.y = (int)(posicaoy - h*((Math.sin(Math.toRadians(getAngulo()+180)) * ((largura/2)/h))-(Math.cos(Math.toRadians(getAngulo()+180)) * ((altura/2)/h))));
		
		p3.x = (int)(posicaox + h*((Math.cos(Math.toRadians(getAngulo())) * ((largura/2)/h))-(Math.sin(Math.toRadians(getAngulo())) * ((altura/2)/h))));
		p3.y = (int)(posicaoy + h*((Math.sin(Math.toRadians(getAngulo())) * ((largura/2)/h))+(Math.cos(Math.toRadians(getAngulo())) * ((altura/2)/h))));
		
		p4.x = (int)(posicaox + h*((Math.cos(Math.toRadians(getAngulo()+180)) * ((largura/2)/h))+(Math.sin(Math.toRadians(getAngulo()+180)) * ((altura/2)/h))));
		p4.y = (int)(posicaoy + h*((Math.sin(Math.toRadians(getAngulo()+180)) * ((largura/2)/h))-(Math.cos(Math.toRadians(getAngulo()+180)) * ((altura/2)/h))));
		
		linhas[0] = new Line2D.Double(p1,p2);
		linhas[1] = new Line2D.Double(p2,p3);
		linhas[2] = new Line2D.Double(p3,p4);
		linhas[3] = new Line2D.Double(p4,p1);
		linhas[4] = new Line2D.Double(p1,p3);
		return linhas;
	}
	
	private boolean verificaColisaoOutroCarro(CarroConect c, double posicaox, double posicaoy)
	{
		 
		// Centre after moving by the given offset, in the same coordinates that posx/posy use.
		Line2D[] linhas = getLinhas(Globals.DISPLAY_WIDTH/2 + (-(mapa.getX_MAPA() + posicaox)), Globals.DISPLAY_HEIGHT/2 + (-(mapa.getY_MAPA() + posicaoy)));
		Line2D[] linhasC = c.getLinhas();
		// Any pair of crossing segments counts as contact.
		for (int i = 0; i < linhas.length; i++)
			for (int j = 0; j < linhasC.length; j++)
				if(linhas[i].intersectsLine(linhasC[j]))
					return true;
		return false;
	}
	
	private boolean verificaColisaoComPredio( double x, double y, Rectangle predio )
	{
		return getRetangulo( Globals.DISPLAY_WIDTH/2 + (-(mapa.getX_MAPA() + x)), Globals.DISPLAY_HEIGHT/2 + (-(mapa.getY_MAPA() + y)) ).intersects( predio );
	}
	
	/**
	 * Retorna quantas partes do deslocamento podem ser percorridas antes de colidir
	 */
	private int getProximoXY(double x, double y, int profundidade, Rectangle element, double partex, double partey)
	{
		int i;
		// Returns profundidade when no part collides, so the whole move is kept.
		for (i = 0; i < profundidade; i++)
			if(verificaColisaoComPredio( partex*i, partey*i , element))
				break;
		return i;
	}
	
	private int getProximoXY(double x, double y, int profundidade, CarroConect element, double partex, double partey)
	{
		int i;
		for (i = 0; i < profundidade; i++)
			if(verificaColisaoOutroCarro(element , partex*i, partey*i ))
				break;
		return i;
	}
	
	public int getAngulo()
	{
		return angulo;
	}
	
	public Image getImage()
	{
		return carro;
	}
	
	public Image setImage(Image image)
	{
		return carro;
	}
	
	public double getZoom()
	{
		// 1 at rest, falling to 0.2 at full speed; CARRO1 at speed 20 gives 0.6.
		return (1 - (((((velocidade<0)?-velocidade:velocidade)*0.8 /velocidadeMaxima))));
	}
	
	public boolean isExplodindo()
	{
		return explodiu;
	}
	
	public int getFaseExplosao(boolean modifica)
	{
		if(modifica)
			faseExplosao++;
		// Integer division advances the frame every two calls; right after reset it returns 1.
		return faseExplosao/2;
	}
	
	public void explodiu()
	{
		// Unrotated blast box four times the car's size, centred on the car.
		Rectangle r = new Rectangle((int)(getPosx() - 2*largura), (int)(getPosy() - 2*altura), (int)( 4*largura), (int)(4*altura));
		CarroConect[] c = Globals.REDE.getCarrosDaRede();
		for (int i = 0; i < c.length; i++)
		{
			if(c[i] != null && c[i].getNumeroDoCliente()!=Globals.REDE.getNumeroUsuario())
			{
				Line2D[] linhas = c[i].getLinhas();
				for (int j = 0; j < linhas.length; j++)
				{
					// One hit per car is enough; break sends at most one push of 10*peso per other
					// car.
					if(linhas[j].intersects(r))
					{
						Globals.REDE.enviarDados(new Colisao(c[i].getNumeroDoCliente(), Globals.REDE.getNumeroUsuario(), 0, 10*peso, 0));
						break;
					}
				}
			}
				
		}
		explodiu = true;
		
		
		
	}
	
	public void reset()
	{
		// Uses the stored index before drawing the next one.
		Point pontoDePartida = (Point) mapa.getPontosPartida().get( pontoPartida );
		pontoPartida = (int) Math.round((Math.random() * 1000) % (mapa.getPontosPartida().size() - 1));
		// Offset chosen so the start point lands at screen centre.
		mapa.setX_MAPA( - pontoDePartida.getX() + Globals.DISPLAY_WIDTH / 2 );
		mapa.setY_MAPA( - pontoDePartida.getY() + Globals.DISPLAY_HEIGHT / 2 );
		this.vida 		 	 = 100;
		this.explodiu 	 	 = false;
		this.faseExplosao	 = 2;
		this.angulo 	 	 = 0;
		this.velocidade  	 = 0 ; 		
	}
	
	public double getPosx()
	{
		return posx;
	}
	
	public void setPosx(double posx)
	{
		this.posx = posx;
	}
	
	public double getPosy()
	{
		return posy;
	}
	
	public void setPosy(double posy)
	{
		this.posy = posy;
	}
	
	public double getAltura()
	{
		return altura;
	}
	
	public double getLargura()
	{
		return largura;
	}
	
	public void setLargura(double largura)
	{
		this.largura = largura;
	}
	
	public double getVida()
	{
		return vida;
	}
	
	public boolean descontaVida(double p)
	{
		// The absolute value means negative input still costs life.
		vida -= Math.abs(p);
		// The explosion check means only the first drop to zero counts a death.
		if( vida <= 0 && !isExplodindo())
		{
			Globals.nrMortes ++;
			explodiu();
			return true;
		}
		return false;
	}
	
	public String getNomeChaveimagem()
	{
		return nomeChaveimagem;
	}
	
	public double getPeso()
	{
		return peso;
	}

	public void setPeso(double peso)
	{
		this.peso = peso;
	}

	public double getVelocidade()
	{
		return velocidade;
	}

	public void setVelocidade(double velocidade)
	{
		this.velocidade = velocidade;
	}
}
