/**
 * Holds one species' density, mass in grams and yearly energy, with energy = 4.1 * (mass in kg)^ks
 * * density * 31.56. setDensity and setEnergy each derive the other value from that formula and
 * recompute the protection factor, which equals bpf * energy^(-pfs). setMass changes only mass and
 * leaves energy, density and protection as they were. For example, 1000 g gives 1 kg, so the mass
 * term is 1 for any ks, and density 100 gives energy 4.1 * 100 * 31.56 = 12939.6. With bpf 2 and
 * pfs 0.5, energy 10000 gives a protection factor of 0.02. The extinct, lost and new flags are
 * only stored and returned.
 */
public class RQSpecies {
	double density;
	double mass;
	double energy;
	double acquisition_factor = 1.0;
	double protection_factor = 1.0;
	double kleiber_slope;
	boolean extinct = false, lost_interaction = false;
	boolean isnew = false;
	double base_protection_factor = 1.0, pf_slope;
	
	public RQSpecies(double den, double mas, double ks, double bpf, double pfs) {
		density = den;
		mass = mas;
		kleiber_slope = ks;
		base_protection_factor = bpf;
		pf_slope = pfs;
		energy = convert_density_to_energy(density, mass);
		protection_factor = calculate_protection_factor(energy);
	}
	
	public void setDensity(double den) {
		density = den;
		energy = convert_density_to_energy(density, mass);
		protection_factor = calculate_protection_factor(energy);
	}
	
	public void setEnergy(double enrg) {
		energy = enrg;
		density = convert_energy_to_density(energy, mass);
		protection_factor = calculate_protection_factor(energy);
	}
	
	public void setAcquisitionFactor(double acqf) {
		acquisition_factor = acqf;
	}
	
	public void setExtinct(boolean ext) {
		extinct = ext;
	}
	
	public void setLost(boolean lst) {
		lost_interaction = lst;
	}
	
	public void setNew(boolean nw) {
		isnew = nw;
	}
	
	public void setMass(double ms)
	{
		mass = ms;
	}
	
	public double getEnergy() {
		return energy;
	}
	
	public double getDensity() {
		return density;
	}
	
	public double getMass()
	{
		return mass;
	}
	
	public double getAcquisitionFactor() {
		return acquisition_factor;
	}
	
	public boolean getExtinct() {
		return extinct;
	}
	
	public boolean getLost() {
		return lost_interaction;
	}
	
	public double getProtectionFactor() {
		return protection_factor;
	}
	
	public boolean IsNew() {
		return isnew;
	}
	
	//convert density and body mass to energy using the Kleiber slope
	// !!! where mass passed is in grams.
	double convert_density_to_energy(double den, double mas) {
		mas = mas / 1000.0; //constants expect kg
		double nrg = 4.1 * Math.pow(mas,kleiber_slope) * den * 31.56;
		return nrg;
	}
	
	//convert energy to density of this species
	// !!! where mass passed is in grams.
	double convert_energy_to_density(double nrg, double mas) {
		mas = mas / 1000.0; //constants expect kg
		double den = nrg / 31.56 / (4.1 * Math.pow(mas,kleiber_slope));
		return den;
	}
	
	//recalc factor as nrg changes
	double calculate_protection_factor(double energy) {
		double new_p_factor = log10(base_protection_factor) - pf_slope * log10(energy);
		return Math.pow(10, new_p_factor);
	}
	
	public double log10(double x)
	{
		return Math.log(x) / Math.log(10.0);
	}
}
