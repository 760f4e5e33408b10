/*
 * Builds a random community whose log10 density lies on a straight line in log10 mass plus normal
 * noise, then rescales every species' energy so the total equals the given budget. The constructor
 * fills speciesV and records the smallest density and half the smallest energy. It then calls
 * calculate_slope, which fits log10 density on log10 mass and also stores the intercept and
 * residual variance. calculate_mean_energy and calculate_slope count only species not marked
 * extinct, so callers can rerun them after changing the shared speciesV.
 */
import java.util.Random;
import java.util.Vector;

public class RQFauna {
	protected static double real_intercept = 4.5; //arbitrary real-world intercept
	protected static double maximum_x_value = 6.0; //arbitrary higher-order mammal mass
	double total_units_of_energy = 50000000;	 	//arbitrary SCALE
	double sum_of_energy = 0.0;
	double minimum_viable_energy = 0;				// == 1/2 lowest initial ind. energy
	double minimum_density = 50000000;				//initial upper bound for the minimum density
	double slope = 0.0;
	double y_int = 0.0;
	double mean_energy = 0.0;
	double density_residual_variance = 0.0;
	Vector speciesV = new Vector();
	
	public RQFauna(double tue, int nsp, double yvar, double max, double min, double ks, double bpf, double pfs) {
		total_units_of_energy = tue;
	
		// create randomized total_units_of_energy by species structure 
		Random srand = new Random();
	
		// The line's slope is drawn uniformly from [min, max). It is a local value used only to
		// place species; the field slope later receives the fitted value.
		double slope = min + (max - min) * srand.nextDouble();
	
		for (int i=0; i<nsp; i++) {
			// Log10 mass is uniform on [0, 6), so masses span 1 to 10^6 grams. For example, slope
			// -0.75 and x = 2 give y = 3: a 100 g species at density 1000 before noise.
			double x = RQFauna.maximum_x_value * srand.nextDouble();
			double y = slope * x + real_intercept;
			double sumrands = 0.0;
			for (int j=0; j<12; j++)
				sumrands = sumrands + srand.nextDouble();
			// The sum of 12 uniforms minus 6 has mean 0 and variance 1 and is roughly normal, so
			// scaling by sqrt(yvar) gives log-density noise with variance yvar.
			double gaussian_rand = (sumrands - 6.0) * Math.sqrt(yvar);
			y = y + gaussian_rand;
			//create species using ks etc. parameters
			RQSpecies sp = new RQSpecies(Math.pow(10, y), Math.pow(10, x), ks, bpf, pfs);
			speciesV.addElement(sp);
			sum_of_energy = sum_of_energy + sp.getEnergy();
		}
		double minimum_ind_energy = total_units_of_energy;
		for (int i=0; i<nsp; i++) {
			RQSpecies sp = (RQSpecies) speciesV.elementAt(i);
			// Scaling by tue / sum_of_energy makes the energies add up to tue. setEnergy also
			// recomputes density, so the minimum density found here reflects the rescaled values.
			sp.setEnergy(total_units_of_energy / sum_of_energy * sp.getEnergy());
			if (sp.getEnergy() < minimum_ind_energy)
				minimum_ind_energy = sp.getEnergy();
			//while we're at it, go ahead determine minimum density here
			if (sp.getDensity() < minimum_density)
				minimum_density = sp.getDensity();
		}
		//make minimum viable energy half the smallest species energy
		minimum_viable_energy = 0.5 * minimum_ind_energy;
		this.slope = calculate_slope();
		mean_energy = calculate_mean_energy();
	}
	
	public double calculate_mean_energy()
	{
		double sum_e = 0.0;
		int np=0;
		for (int i=0; i<speciesV.size(); i++)
		{
			RQSpecies sp = (RQSpecies) speciesV.elementAt(i);
			if (sp.getExtinct() == false)
			{
				np++;
				sum_e = sum_e + sp.getEnergy();
			}
		}
		// Returns NaN when every species is extinct, because np is then 0.
		return sum_e/np;
	}
	
	public double calculate_slope() 
	// return the regression slope of log density on log mass
	// also calculates and sets the residual variance AND yint for the regression
	{
		int np=0;
		double sumxy = 0.0;
		double sumx2 = 0.0;
		double sumy2 = 0.0;
		double sumx = 0.0;
		double sumy = 0.0;
		double covxy = 0.0;
		double byx = 0.0;
		double bxy = 0.0;
		for (int i=0; i<speciesV.size(); i++) {
			RQSpecies sp = (RQSpecies) speciesV.elementAt(i);
			if (sp.getExtinct() == false) {
				np++;
				double y = log10(sp.getDensity());
				double x = log10(sp.getMass());
				sumx = sumx + x;
				sumy = sumy + y;
				sumx2 = sumx2 + x*x;
				sumy2 = sumy2 + y*y;
				sumxy = sumxy + x*y;
			}
		}
		double mean_x = sumx/np;
		double mean_y = sumy/np;
		double var_x = (sumx2-(sumx*sumx/np))/(np-1);
		double var_y = (sumy2-(sumy*sumy/np))/(np-1);
		// Least-squares slope Sxy/Sxx; y_int then makes the line pass through the two means.
		byx = (sumxy - (sumx*sumy/np))/(sumx2 - (sumx*sumx/np));
		bxy = (sumxy - (sumx*sumy/np))/(sumy2 - (sumy*sumy/np));
		double r = Math.sqrt(byx * bxy);
		double r2 = r*r;
		covxy = byx * var_x;
		y_int = mean_y - byx*mean_x;
		// Residual variance with np - 2 degrees of freedom; it is finite only when at least three
		// species are extant.
		double mse = ((double)(np-1)/(np-2))*(var_y - byx*byx*var_x);
		double se = Math.sqrt(mse) / (Math.sqrt(var_x)*Math.sqrt(np-1));
		
		density_residual_variance = mse;
		
		return byx;
	}
	
	public double log10(double x)
	{
		// Base-10 log computed from natural logs; zero gives negative infinity and a negative
		// input gives NaN.
		return Math.log(x) / Math.log(10.0);
	}
	
	public double getSlope() {
		return slope;
	}
	
	public double getYint() {
		return y_int;
	}
	
	public double getMinDensity() {
		return minimum_density;
	}
	
	public Vector getSpecies() {
		return speciesV;
	}
	
	public double getMinimumViableEnergy() {
		return minimum_viable_energy;
	}
	
	public double getMeanEnergy() {
		return mean_energy;
	}

	public double getYresidVar() {
		return density_residual_variance;
	}
}
