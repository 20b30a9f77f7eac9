declare function greet(name: string): string;
declare function greet(id: number, loud: boolean): string;
declare function greet(id: number, loud: boolean): string;
